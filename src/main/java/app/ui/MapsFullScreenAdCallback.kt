package app.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MapsActivity
import app.ads.AppState
import java.util.concurrent.TimeUnit

/**
 * After the interstitial closes: clear isAdShowing, pass the current time in whole seconds, then
 * open FavoriteActivity.
 */
class MapsFullScreenAdCallback(private val activity: MapsActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false
        // Milliseconds are truncated to seconds, e.g. 90,500 ms gives 90.
        val time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt()
        // Throws NullPointerException if preferences is null at dismissal.
        activity.preferences!!.putInt("mytime", time)
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, FavoriteActivity::class.java))
        }
    }
    /** An ad that fails to show opens the screen as a dismissed one does, storing no time. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AppState.isAdShowing = false
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, FavoriteActivity::class.java))
        }
    }
    override fun onAdShowedFullScreenContent() {}

}
