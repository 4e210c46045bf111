package app.ui

import app.ads.AppState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Records the latest medium rectangle load outcome (SavedRoutesActivity), like AdLoadListener.
 */
class AdLoadStateListenerAlt : AdListener() {
    override fun onAdClicked() {

    }

    override fun onAdClosed() {

    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        AppState.mediumAdLoaded = false
    }

    override fun onAdOpened() { }

    override fun onAdLoaded() {
        AppState.mediumAdLoaded = true
    }

}
