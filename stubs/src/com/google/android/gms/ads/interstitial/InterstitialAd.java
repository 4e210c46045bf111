// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK):
// load(...) fills any named unit with a test ad (empty id: no fill); show() reports shown, then
// dismissed, on the main looper.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.TestAdService;

public abstract class InterstitialAd extends FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // This stub hands over a test ad with no network request, unlike the SDK, which loads it
        // from Google's servers.
        TestAdService.deliver(adUnitId, loadCallback, new InterstitialAd(adUnitId) { });
    }
}
