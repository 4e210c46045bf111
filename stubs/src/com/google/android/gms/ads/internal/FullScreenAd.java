// Stand-in for the full-screen ad shared by InterstitialAd and AppOpenAd of the Google Mobile Ads
// SDK: showing it reports shown, then dismissed (nothing is drawn); an ad shows once.
package com.google.android.gms.ads.internal;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** The callback is read when each event is delivered, so one set right after show() hears it. */
    public void show(Activity activity) {
        if (shown) {
            TestAdService.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", TestAdService.DOMAIN));
                }
            });
            return;
        }
        shown = true;
        TestAdService.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        TestAdService.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
