/*
 * Handles the load result for the interstitial shown before SavedRoutesActivity. In both outcomes
 * the dialog is closed first. A failed load clears isAdShowing and opens the screen when
 * MainActivity is started. A loaded ad resets clickCount and is shown only while the process is in
 * the foreground. SavedRoutesAdCallback then handles its dismissal, including writing "mytime".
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
import com.dalronor.directions.activity.SavedRoutesActivity
import app.ads.AppState

class SavedRoutesInterstitialCallback(private val dialog: Dialog, private val activity: MainActivity) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AppState.isAdShowing = false // 复位关键变量
        dialog.dismiss()

        // This uses the activity lifecycle, so a stopped MainActivity opens nothing.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.startActivity(Intent(activity, SavedRoutesActivity::class.java))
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

        ad.fullScreenContentCallback = SavedRoutesAdCallback(activity)
    }
}
