/*
 * Sends a Volley string POST whose form body carries two fixed fields, appkey and device; the
 * response or error goes to the listeners passed in.
 */
package app.ui

import com.android.volley.Request.Method
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class AppKeyRequest(url: String?, listener: Response.Listener<String>?,
                    errorListener: Response.ErrorListener?) :
    StringRequest(Method.POST, url, listener, errorListener) {
    override fun getParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params["appkey"] = "YOUR_APP_KEY"
        params["device"] = "0"
        return params
    }
}
