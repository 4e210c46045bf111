// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): loads native ads. A
// named unit gets a plain test NativeAd (headline, body, call to action) handed to the
// OnNativeAdLoadedListener; an empty unit id gets a no-fill error at the AdListener. Both arrive on
// the main looper. Clicks on the ad's views report onAdClicked to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.TestAdService;
import com.google.android.gms.ads.internal.TestNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * This stub makes no network request and builds a fixed TestNativeAd, unlike the SDK, which
     * fetches native ads from Google's ad servers.
     */
    public void loadAd(AdRequest adRequest) {
        if (!TestAdService.canFill(adUnitId)) {
            TestAdService.post(() -> {
                if (adListener != null) adListener.onAdFailedToLoad(TestAdService.noFill());
            });
            return;
        }
        TestAdService.post(() -> {
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(new TestNativeAd(adListener));
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
