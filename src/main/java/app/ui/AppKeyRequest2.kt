package app.ui

class AppKeyRequest2 (
    url: String,
    listener: m2.p_2.b_2<String>,
    errorListener: m2.p_2.a_2
) :
    n2.k_2(1, url, listener, errorListener){
    /**
     * Returns a new map on each call with fixed appkey and device values.
     */
    override fun g(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["appkey"] = "YOUR_APP_KEY"
        params["device"] = "0"
        return params
    }
}
