package app.ui

import app.ads.AppState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Writes the same flag as AdLoadStateListener, so whichever event arrives last wins.
 */
class AdLoadStateListenerAlt : AdListener() {
    override fun onAdClicked() {

    }

    override fun onAdClosed() {

    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        AppState.isBannerLoaded = false
    }

    override fun onAdOpened() { }

    override fun onAdLoaded() {
        AppState.isBannerLoaded = true
    }

}
