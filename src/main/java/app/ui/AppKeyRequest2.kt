package app.ui

class AppKeyRequest2 (
    url: String,
    listener: com.android.volley.Response.Listener<String>,
    errorListener: com.android.volley.Response.ErrorListener
) :
    com.android.volley.toolbox.StringRequest(1, url, listener, errorListener){
    /**
     * Returns a new map on each call with fixed appkey and device values.
     */
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["appkey"] = "YOUR_APP_KEY"
        params["device"] = "0"
        return params
    }
}
