/*
 * Handles the load result for the interstitial that comes before NearByPlaceActivity. Both paths
 * close the dialog. A failure clears isAdShowing and opens the screen if MainActivity is started.
 * A success resets clickCount and shows the ad while the process is in the foreground. It then
 * passes full-screen events to NearByPlaceAdCallback, which opens the screen after dismissal and
 * saves "mytime".
 */
package app.ui

import android.app.Dialog
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalronor.directions.activity.MainActivity
import com.dalronor.directions.activity.NearByPlaceActivity
import app.ads.AppState

class NearByPlaceInterstitialCallback(private val dialog: Dialog, private val activity: MainActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AppState.isAdShowing = false
        dialog.dismiss()

        // Only opens the screen when the activity is in a state where starting an activity is
        // expected.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, NearByPlaceActivity::class.java))
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        dialog.dismiss()
        AppState.clickCount = 0

        //Show the loaded ad
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED)) {
            AppState.isAdShowing = true
            ad.show(activity)
        }

        ad.fullScreenContentCallback = NearByPlaceAdCallback(activity)
    }
}
