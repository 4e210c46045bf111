/*
 * Keeps at most one preloaded app-open ad and shows it on each process ON_START. It observes the
 * process lifecycle from construction, takes the screen to show on from InterstitialAdManager, and
 * gives way to any other full-screen ad through AppState.isAdShowing and its own isShowingAd flag.
 */
package com.dalronor.directions.ads

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.dalronor.directions.activity.InterstitialAdManager
import com.dalronor.directions.activity.SplashActivity
import app.ads.AppOpenAdCallback
import app.ads.AppState

/**
 * Shows an app-open ad each time the app comes back to the foreground, unless a full-screen ad is
 * already up or the splash screen (which shows its own) is on top. AppOpenAdCallback clears the
 * shown ad and fetches the next one.
 */
class AppOpenManager(private val application: Application) : LifecycleEventObserver {
    /**
     * Non-null once a load has succeeded; fetchAd does not load again while it is set.
     */
    var appOpenAd: AppOpenAd? = null
    /**
     * Stops fetchAd from starting a second load before the first answers.
     */
    private var loading = false

    companion object {
        @JvmStatic
        var isShowingAd = false
    }

    init {
        // Observes the whole process, so ON_START fires when the app as a whole comes to the
        // foreground, not on each screen change.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Loads the next app-open ad; does nothing while one is held or loading, or without an id.
     */
    fun fetchAd() {
        // An empty appOpenAdId means no id has been configured yet.
        if (appOpenAd != null || loading || AppState.appOpenAdId == "") return
        loading = true
        AppOpenAd.load(application, AppState.appOpenAdId, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    loading = false
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                }
            })
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_START) return
        val ad = appOpenAd
        // Null before any screen has resumed.
        val activity = InterstitialAdManager.currentActivity
        if (ad == null || activity == null) {
            // The config may have brought an id since the last try.
            fetchAd()
            return
        }
        // When the show is skipped here, the held ad is kept and can be shown on a later start.
        if (isShowingAd || AppState.isAdShowing || activity is SplashActivity) return
        // A fresh callback each time, tied to this manager so it can clear appOpenAd and fetch the
        // next ad.
        ad.fullScreenContentCallback = AppOpenAdCallback(this)
        ad.show(activity)
    }
}
