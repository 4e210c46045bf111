/*
 * A launch flow in two asynchronous steps. onCreate sends one Volley request for the app
 * configuration, and SplashNetworkListener calls continueLaunch whether the request answers or
 * fails. continueLaunch prefers the splash app-open id, falls back to the splash interstitial id,
 * and otherwise opens MainActivity at once. A loaded ad is shown with SplashAdCallback attached,
 * which opens MainActivity after dismissal; every other path calls openMain directly.
 */
package com.dalronor.directions.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dalronor.directions.R
import app.ads.AppState
import app.ads.CryptoUtil
import app.ui.AppInfoRequest
import app.ui.SplashAdCallback
import app.ui.SplashNetworkListener
import kotlin.jvm.internal.Ref

/**
 * Launcher screen: asks the config server for the ad ids, then shows the splash ad (if one is
 * configured) and opens MainActivity.
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Tinted by SplashNetworkListener to show how the config answered.
     */
    lateinit var statusIcon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Assigned before the request is sent, so SplashNetworkListener can tint the icon whenever
        // the answer arrives.
        statusIcon = findViewById(R.id.statusIcon)

        // Same hidden config address as MainActivity.requestAppConfig.
        val urlRef = Ref.ObjectRef<String>()
        urlRef.element = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B"
        try {
            // The decrypted value replaces the stored one; if decryption throws, the exception is
            // logged and the holder keeps its earlier value for the request.
            urlRef.element = CryptoUtil.decrypt(urlRef.element)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // One listener takes both the response and the error; either way it calls continueLaunch.
        val listener = SplashNetworkListener(this, 0)
        // SplashNetworkListener implements the raw Response.Listener and casts the response to String.
        @Suppress("UNCHECKED_CAST")
        val responseListener = listener as Response.Listener<String>
        // Volley runs the request off the main thread and delivers both callbacks back on it, so
        // continueLaunch runs on the UI thread.
        Volley.newRequestQueue(this).add(AppInfoRequest(this, urlRef, responseListener, listener))
    }

    /**
     * Shows the splash app-open ad, else the splash interstitial, when its id is set; SplashAdCallback
     * opens MainActivity once it is dismissed. Without an id or ad, MainActivity opens directly.
     */
    fun continueLaunch() {
        // One request object serves whichever ad type is loaded.
        val request = AdRequest.Builder().build()
        // An empty id means that ad type is not configured. The app-open id is checked first, so
        // when both ids are set only the app-open ad is tried.
        if (AppState.splashAppOpenAdId != "") {
            AppOpenAd.load(this, AppState.splashAppOpenAdId, request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        // The callback is attached before show, so the dismissal reaches
                        // SplashAdCallback.
                        ad.fullScreenContentCallback = SplashAdCallback(this@SplashActivity)
                        // The load is asynchronous, so the screen may have stopped by the time it
                        // finishes; showSplashAd checks for that.
                        showSplashAd { ad.show(this@SplashActivity) }
                    }

                    // A failed load goes straight on to MainActivity; the interstitial is not
                    // tried in its place.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        openMain()
                    }
                })
        } else if (AppState.splashInterstitialAdId != "") {
            InterstitialAd.load(this, AppState.splashInterstitialAdId, request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        ad.fullScreenContentCallback = SplashAdCallback(this@SplashActivity)
                        showSplashAd { ad.show(this@SplashActivity) }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        openMain()
                    }
                })
        } else {
            openMain()
        }
    }

    /**
     * A loaded ad is shown only while this screen is started; otherwise the launch goes on without it.
     */
    private fun showSplashAd(show: () -> Unit) {
        // isAtLeast(STARTED) also holds when the screen is resumed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Set before show so that AppOpenManager, which checks this flag on every foreground
            // start, does not show a second full-screen ad over this one.
            AppState.isAdShowing = true
            show()
        } else {
            openMain()
        }
    }

    /**
     * The single place in this class that starts MainActivity; it is reached from both failure
     * callbacks, from showSplashAd and from the no-id branch.
     */
    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
    }
}
