package app.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.NearByPlaceActivity
import app.ads.AppState
import java.util.concurrent.TimeUnit

class NearByPlaceAdCallback(private val activity: MainActivity) : FullScreenContentCallback() {
    /** An ad that fails to show opens the screen as a dismissed one does, storing no time. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AppState.isAdShowing = false
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, NearByPlaceActivity::class.java))
        }
    }

    override fun onAdShowedFullScreenContent() {
    }

    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false
        // Saves the current time in whole seconds under "mytime", e.g. 1,700,000,000,500 ms gives
        // 1,700,000,000; the !! throws if preferences is null.
        activity.preferences!!.putInt("mytime", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt())

        // Opens nearby places only while the activity is started.
        if (activity.lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, NearByPlaceActivity::class.java))
        }
    }
}
