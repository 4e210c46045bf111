/*
 * Logs every failed Volley request at warning level and does nothing else.
 */
package app.callback

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * The one error listener of the app's Volley requests (config, more apps, publisher list): a failed
 * request leaves the screen as it is, so the error is only logged.
 */
object RequestErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // A null error logs the text null instead of throwing.
        Log.w("RequestErrorListener", "request failed: " + error?.toString())
    }
}
