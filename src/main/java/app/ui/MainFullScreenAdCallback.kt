package app.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import app.ads.AppState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.MapsActivity
import java.util.concurrent.TimeUnit

/**
 * After the interstitial closes, store the time in whole seconds and open MapsActivity while this
 * activity is still started.
 */
class MainFullScreenAdCallback(private val activity: MainActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false
        // Throws NullPointerException if preferences is null at dismissal.
        activity.preferences!!.putInt("mytime", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt())
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, MapsActivity::class.java))
        }
    }
    /** An ad that fails to show opens the screen as a dismissed one does, storing no time. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AppState.isAdShowing = false
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, MapsActivity::class.java))
        }
    }
    override fun onAdShowedFullScreenContent() {}

}
