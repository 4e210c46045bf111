/*
 * Overrides every AdListener event, but only load success and load failure write the shared banner
 * flag.
 */
package app.ui

import app.ads.AppState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Records only the latest banner load outcome in shared AppState; other events are ignored.
 */
class BannerAdLoadListener : AdListener() {
    override fun onAdClicked() {

    }

    override fun onAdClosed() {

    }

    /**
     * Any failure resets the flag, so a true left over from an earlier successful load does not
     * survive a failed reload.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AppState.isBannerLoaded = false
    }

    override fun onAdOpened() { }

    override fun onAdLoaded() {
        AppState.isBannerLoaded = true
    }

}
