package app.ui

import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AppState
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalronor.directions.activity.FavoriteActivity
import com.dalronor.directions.activity.MapsActivity

/**
 * The loading dialog is dismissed on either outcome. A failed load still opens FavoriteActivity,
 * so the user is not left on a blank wait.
 */
class MapsAdLoadCallbackAlt(private val dialog: Dialog, private val activity: MapsActivity) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AppState.isAdShowing = false
        dialog.dismiss()
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, FavoriteActivity::class.java))
        }
    }
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        dialog.dismiss()
        // The counter resets on any successful load, even if the ad is not shown below.
        AppState.clickCount = 0
        // This checks the whole process, not this activity: in the background the ad is dropped
        // and no screen opens afterwards.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppState.isAdShowing = true
            interstitialAd.show(activity) }
        interstitialAd.fullScreenContentCallback = MapsFullScreenAdCallbackAlt(activity)
    }
}
