package app.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MainActivity
import app.ads.AppState
import java.util.concurrent.TimeUnit

/**
 * Runs when the interstitial shown before FavoriteActivity is dismissed.
 */
class FavoriteAdCallback(private val activity: MainActivity) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AppState.isAdShowing = false
        // preferences must be non-null here, or !! throws. The value passed is the current
        // epoch time in whole seconds, as an Int.
        activity.preferences!!
            .putInt(
                "mytime",
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt()
            )
        // Navigates only while MainActivity is at least STARTED; a dismissal in the background
        // opens nothing.
        if (activity.lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        ) activity.startActivity(
            Intent(
                activity,
                FavoriteActivity::class.java
            )
        )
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
