/*
 * Handles the load result of an interstitial shown before CompassActivity. On load it dismisses
 * the dialog passed in, resets AppState.clickCount, shows the ad if the process is in the
 * foreground and attaches CompassAdCallback, which opens the compass screen when the ad ends; on
 * failure it opens that screen directly.
 */
package app.ui

import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalronor.directions.activity.CompassActivity
import com.dalronor.directions.activity.MainActivity
import app.ads.AppState

class CompassInterstitialCallback(private val dialog: Dialog,
                                  private val activity: MainActivity) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(iAd: InterstitialAd) {
        dialog.dismiss()
        AppState.clickCount = 0
        // Shown only while the whole app process is at least STARTED. Otherwise the ad stays
        // unshown and isAdShowing is left unchanged.
        if (ProcessLifecycleOwner.get().lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        )  {
            AppState.isAdShowing = true
            iAd.show(activity)
        }
        // The content callback is attached after show() is called, and is attached even when the
        // ad was not shown.
        iAd.setFullScreenContentCallback(CompassAdCallback(
            activity))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AppState.isAdShowing = false
        dialog.dismiss()
        if (activity.lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        ) activity.startActivity(Intent(activity, CompassActivity::class.java))
    }
}
