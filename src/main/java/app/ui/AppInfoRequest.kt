/*
 * Sends a Volley POST string request whose form body identifies this app to a server. The URL is
 * read from startRequest.element once, when the object is built, so later changes to that
 * reference do not move the request. getParams supplies the body fields, and the reply or failure
 * goes to the two listeners passed in.
 */
package app.ui

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.dalronor.directions.activity.SplashActivity
import kotlin.jvm.internal.Ref
import java.util.HashMap

/**
 * POST request sent to the URL held in startRequest.element.
 */
class AppInfoRequest(private val activity: SplashActivity, startRequest: Ref.ObjectRef<String>, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?) : StringRequest(
    Request.Method.POST, startRequest.element, listener, errorListener) {

    /**
     * Volley calls this while building the body, and each call returns a new map of five fields.
     * pkg_name comes from the activity's package name.
     */
    override fun getParams(): Map<String, String>? {
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["appkey"] = "YOUR_APP_KEY"
        hashMap["os"] = "android"
        hashMap["ver"] = "7.6"
        hashMap["pkg_name"] = activity.packageName
        hashMap["device"] = "htc"
        return hashMap
    }
}
