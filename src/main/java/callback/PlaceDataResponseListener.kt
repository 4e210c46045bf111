/*
 * A Volley response handler that turns the app-list JSON into AdUnitConfig entries, hands the list
 * to AppState, then asks the screen to build its views. Entries are collected in a local list
 * first, so AppState changes only after every entry has been read.
 */
package callback

import android.app.Activity
import com.android.volley.Response
import com.dalronor.directions.activity.PlayStoreActivityMore
import app.ads.AdUnitConfig
import app.ads.AppState
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the publisher's app list,
 * {"data":[{"title","subtitle","description","image_url","link"}, ...]},
 * stores it in AppState (pages show entries 0-3, the grid the rest) and builds the screen. A
 * malformed answer leaves the list empty and the spinner up.
 */
class PlaceDataResponseListener(private val activity: Activity, private val screen: PlayStoreActivityMore) :
    Response.Listener<String> {
    override fun onResponse(response: String) {
        val list = ArrayList<AdUnitConfig>()
        try {
            // A missing "data" array or a non-object entry throws JSONException and drops the
            // whole list, not just that entry.
            val data = JSONObject(response).getJSONArray("data")
            for (i in 0 until data.length()) {
                val item = data.getJSONObject(i)
                val config = AdUnitConfig()
                // optString returns an empty string for a missing field, so an incomplete entry is
                // still added.
                config.title = item.optString("title")
                config.subtitle = item.optString("subtitle")
                config.description = item.optString("description")
                config.imageUrl = item.optString("image_url")
                config.link = item.optString("link")
                list.add(config)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        // Reached only after a full parse, so AppState never receives a half-built list.
        AppState.updateAdConfigs(list)
        // The answer can arrive after the user has left the screen.
        if (!activity.isFinishing && !activity.isDestroyed) {
            screen.setupAds()
        }
    }
}
