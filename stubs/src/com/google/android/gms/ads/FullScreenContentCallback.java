// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK): events
// of a shown interstitial or app-open ad. Every event is optional, so each default does nothing.
package com.google.android.gms.ads;

/**
 * This stub has no onAdImpression or onAdClicked, unlike the SDK's callback, so those are never
 * reported.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
