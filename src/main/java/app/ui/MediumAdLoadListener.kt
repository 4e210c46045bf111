/*
 * Mirrors the banner listener for the medium rectangle: the flag is true after a successful load
 * and false after any failed one.
 */
package app.ui

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.ads.AppState

/**
 * AppState.mediumAdLoaded reflects only the latest medium rectangle load outcome; other events leave
 * it untouched.
 */
class MediumAdLoadListener : AdListener() {
    override fun onAdClicked() {
    }

    override fun onAdClosed() {
    }

    /**
     * A failed reload clears a true left by an earlier success.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AppState.mediumAdLoaded = false
    }

    override fun onAdLoaded() {
        AppState.mediumAdLoaded = true
    }

    override fun onAdOpened() {
    }
}
