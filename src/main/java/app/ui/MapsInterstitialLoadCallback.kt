/*
 * Handles the load result for an interstitial requested while a dialog is open, and the dialog is
 * closed either way. A failed load clears AppState.isAdShowing and opens MapsActivity if
 * MainActivity is at least started. A successful load resets clickCount and shows the ad only
 * while the whole process is in the foreground. It then attaches MainFullScreenAdCallback for the
 * ad's later events.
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
import com.dalronor.directions.activity.MapsActivity
import app.ads.AppState

// 地图广告加载回调类
class MapsInterstitialLoadCallback(
    private val dialog: Dialog,
    private val activity: MainActivity
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AppState.isAdShowing = false // 复位关键变量
        dialog.dismiss()

        // This checks the activity's own lifecycle, so nothing opens once MainActivity is stopped.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, MapsActivity::class.java))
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

        ad.fullScreenContentCallback = MainFullScreenAdCallback(activity)
    }
}
