/*
 * Decides, on each back press, whether to close the top screen at once or to load and show an
 * interstitial first. The top screen comes from lifecycle callbacks: onActivityResumed stores it
 * weakly and onActivityDestroyed clears it. show always acts on that stored screen. The busy flag
 * allows one load at a time, and every ending path goes through close, which clears the flag and
 * finishes the screen that started the load.
 */
package com.dalronor.directions.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ads.AppState
import java.lang.ref.WeakReference

/**
 * The back-press action of the app's screens. It closes the screen on top; once the back presses
 * counted in AppState.backPressCount pass the interstitial threshold (and an interstitial id is
 * set), an interstitial is shown first and the screen closes when it is dismissed.
 * DirectionsApplication registers it to learn which screen is on top.
 */
object InterstitialAdManager : Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so holding a reference here never keeps a destroyed screen in memory.
     */
    private var current: WeakReference<Activity>? = null
    /** True from the start of a load until its ad is dismissed or fails, so presses meanwhile do nothing. */
    private var busy = false

    val currentActivity: Activity?
        get() = current?.get()

    @JvmStatic
    fun show() {
        // With no screen recorded yet, a back press does nothing.
        val activity = currentActivity ?: return
        // A press is ignored while a load is in flight or the screen is already finishing, so
        // repeated presses cannot start a second load.
        if (busy || activity.isFinishing) return
        // The count is compared before callers increment it. With clickThreshold 3, presses that
        // see counts 0 to 3 close at once, and the press that sees 4 loads an ad.
        if (AppState.interstitialAdId == "" || AppState.backPressCount <= AppState.clickThreshold
            || !AppState.isNetworkAvailable(activity)) {
            activity.finish()
            return
        }
        // Set before the asynchronous load starts, so presses made while it runs are ignored.
        busy = true
        InterstitialAd.load(activity, AppState.interstitialAdId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Reset as soon as an ad arrives, even if it is then not shown, so the count
                    // starts again toward the threshold.
                    AppState.backPressCount = 0
                    // Shown only while the app is in the foreground; otherwise the screen just closes.
                    if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        close(activity)
                        return
                    }
                    // Both ending paths clear the showing flag and close, so busy never stays set
                    // after an ad.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            AppState.isAdShowing = false
                            close(activity)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            AppState.isAdShowing = false
                            close(activity)
                        }
                    }
                    // Set before show, so AppOpenManager, which checks this flag on each
                    // foreground start, does not put its own ad over this one.
                    AppState.isAdShowing = true
                    ad.show(activity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load still closes the screen, so the back press takes effect
                    // anyway.
                    close(activity)
                }
            })
    }

    /** Same action as [show]; some screens call it by this name. */
    @JvmStatic
    fun handleBackPress() = show()

    /**
     * Finishes the activity captured when the load began, even if another screen is on top by
     * then.
     */
    private fun close(activity: Activity) {
        busy = false
        activity.finish()
    }

    /**
     * Each resumed screen replaces the last, so the reference follows the screen in front.
     */
    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    /**
     * Clears the reference only if the destroyed screen is still the recorded one, so a newer
     * screen stays recorded.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
