package app.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.dalronor.directions.activity.MapsActivity
import com.dalronor.directions.activity.SearchLocationActivity
import java.util.concurrent.TimeUnit
import app.ads.AppState

/**
 * Attached after an interstitial loads in MapsActivity. On dismissal it continues to the search
 * screen.
 */
class AdDismissCallback(val mapsActivity: MapsActivity) : FullScreenContentCallback() {

    /**
     * Stores the dismissal time and opens the search screen if the activity is
     * at least started.
     */
    override fun onAdDismissedFullScreenContent() {
        // Clears the flag that was set just before show().
        AppState.isAdShowing = false
        mapsActivity.preferences!!.putInt(
            "mytime",
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toInt()
        )
        // If MapsActivity is not started, dismissal opens nothing.
        if (mapsActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            mapsActivity.startActivity(Intent(mapsActivity, SearchLocationActivity::class.java))
        }
    }

    /** An ad that fails to show opens the screen as a dismissed one does, storing no time. */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AppState.isAdShowing = false
        if (mapsActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            mapsActivity.startActivity(Intent(mapsActivity, SearchLocationActivity::class.java))
        }
    }

    override fun onAdShowedFullScreenContent() {}
}
