// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): events of a banner
// AdView or of the ads an AdLoader loads. Every event is optional, so each default does nothing.
package com.google.android.gms.ads;

/**
 * This stub has no onAdImpression, unlike the SDK's AdListener, so impressions are never reported.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
