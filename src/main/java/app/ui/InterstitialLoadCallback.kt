package app.ui

import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalronor.directions.activity.MapsActivity
import com.dalronor.directions.activity.SearchLocationActivity
import app.ads.AppState

class InterstitialLoadCallback(
    val loadingDialog: Dialog,
    val mapsActivity: MapsActivity
) : InterstitialAdLoadCallback() {

    /**
     * Dismisses the loading dialog and shows the ad while the app is in the foreground.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        // The dialog closes before the foreground check, so it is dismissed even if the ad is not
        // shown.
        loadingDialog.dismiss()
        // Reset on every successful load, whether or not the ad is then shown.
        AppState.clickCount = 0
        // Checks the process lifecycle, not the activity's, so any started activity of the app
        // counts as foreground.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppState.isAdShowing = true
            ad.show(mapsActivity)
        }
        ad.fullScreenContentCallback = AdDismissCallback(mapsActivity)
    }

    /**
     * On ad failure the loading dialog is dismissed and the app opens the
     * SearchLocationActivity directly.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // This goes to the same destination as a dismissed ad, and it is skipped when MapsActivity
        // is not started.
        AppState.isAdShowing = false
        loadingDialog.dismiss()
        if (mapsActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            mapsActivity.startActivity(Intent(mapsActivity, SearchLocationActivity::class.java))
        }
    }
}
