// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK): the assets of
// a loaded native ad (AdLoader hands out test ads) and its load listener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    /** Null when the ad has no icon. */
    public abstract Image getIcon();

    /** Null when the ad names no price. */
    public abstract String getPrice();

    /** Null when the ad names no store. */
    public abstract String getStore();

    public abstract MediaContent getMediaContent();

    /** Reports a click on one of the ad's views (NativeAdView calls it). */
    public abstract void performClick(Bundle clickData);

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
