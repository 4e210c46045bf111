package app.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.TrafficAreaActivity
import app.ads.AppState
import java.util.concurrent.TimeUnit

class TrafficAreaAdCallback(private val activity: MainActivity) : FullScreenContentCallback() {
    /** An ad that fails to show opens the screen as a dismissed one does, storing no time. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AppState.isAdShowing = false
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, TrafficAreaActivity::class.java))
        }
    }

    override fun onAdShowedFullScreenContent() {
    }

    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false
        // Saves the current time under "mytime" in seconds, e.g. 1,700,000,000,999 ms gives
        // 1,700,000,000; throws if preferences is null.
        activity.preferences!!.putInt("mytime", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt())

        // Traffic screen opens only while this activity is started.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, TrafficAreaActivity::class.java))
        }
    }
}
