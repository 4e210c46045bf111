/*
 * Reacts to the load of an interstitial ahead of FavoriteActivity. Both outcomes dismiss the given
 * dialog first. A loaded ad resets AppState.clickCount and, with the process at least STARTED, is
 * shown over the activity, with FavoriteAdCallback set to open the favorites screen afterwards.
 */
package app.ui

import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MainActivity
import app.ads.AppState

class FavoriteInterstitialCallback(
    private val dialog: Dialog,
    private val activity: MainActivity
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(iad: InterstitialAd) {
        dialog.dismiss()
        AppState.clickCount = 0
        // Shown only while the whole app process is at least STARTED. Otherwise the ad stays
        // unshown and isAdShowing is left unchanged.
        if (ProcessLifecycleOwner.get().lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        )  {
            AppState.isAdShowing = true
            iad.show(activity)
        }
        iad.setFullScreenContentCallback(
            FavoriteAdCallback(
                activity
            )
        )
    }

    /**
     * A failed load skips the ad: isAdShowing is cleared and FavoriteActivity opens at once, but
     * only if this activity is still at least STARTED; otherwise nothing opens.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        AppState.isAdShowing = false
        dialog.dismiss()
        if (activity.lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        ) activity.startActivity(
            Intent(
                activity,
                FavoriteActivity::class.java
            )
        )
    }
}
