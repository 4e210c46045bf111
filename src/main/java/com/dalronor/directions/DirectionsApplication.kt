/*
 * Process-wide setup that runs once before any activity: it registers the top-screen tracker and
 * creates the app-open manager.
 */
package com.dalronor.directions

import android.app.Application
import com.dalronor.directions.activity.InterstitialAdManager
import com.dalronor.directions.ads.AppOpenManager

/**
 * The app's Application (named in the manifest): tracks the screen on top for the back-press
 * interstitial and starts the app-open ad manager.
 */
class DirectionsApplication : Application() {
    lateinit var appOpenManager: AppOpenManager

    override fun onCreate() {
        super.onCreate()
        // Registered in Application.onCreate, before any activity exists, so the first resumed
        // screen is already recorded.
        registerActivityLifecycleCallbacks(InterstitialAdManager)
        // The manager attaches itself to the process lifecycle when it is built; this field keeps
        // it for the app's lifetime.
        appOpenManager = AppOpenManager(this)
    }
}
