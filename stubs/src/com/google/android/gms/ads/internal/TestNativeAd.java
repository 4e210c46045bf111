// Stand-in for the native test ad the Google Mobile Ads SDK serves: fixed headline, body, call to
// action, price, store, icon and a still image; a click is reported to the loader's AdListener.
package com.google.android.gms.ads.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Every asset here is a fixed value, unlike the SDK's NativeAd, whose headline, body, icon and
 * images come from the served ad.
 */
public final class TestNativeAd extends NativeAd {
    private final AdListener adListener;
    private final Image icon = new Image() {
        private final Drawable drawable = new ColorDrawable(Color.LTGRAY);

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    };
    private final MediaContent mediaContent = new MediaContent() {
        private final Drawable image = new ColorDrawable(Color.GRAY);

        @Override
        public Drawable getMainImage() {
            return image;
        }
    };

    public TestNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getHeadline() {
        return "Test Ad";
    }

    @Override
    public String getBody() {
        return "This is a test ad.";
    }

    @Override
    public String getCallToAction() {
        return "Install";
    }

    @Override
    public Image getIcon() {
        return icon;
    }

    @Override
    public String getPrice() {
        return "Free";
    }

    @Override
    public String getStore() {
        return "Google Play";
    }

    @Override
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    @Override
    public void performClick(Bundle clickData) {
        if (adListener != null) adListener.onAdClicked();
    }
}
