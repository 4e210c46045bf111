// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner view. loadAd
// fills any named unit with a plain "Test Ad" banner of the ad size (empty id: no fill) and tells
// the AdListener on the main looper; a tap on the banner reports onAdClicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.TestAdService;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** The listener is read when the load ends, so one set right after loadAd hears it. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (!TestAdService.canFill(adUnitId)) {
            TestAdService.post(() -> {
                if (adListener != null) adListener.onAdFailedToLoad(TestAdService.noFill());
            });
            return;
        }
        // This stub draws a plain "Test Ad" text view with no network request, unlike the SDK,
        // which loads and renders a fetched banner creative.
        TestAdService.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Test Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked();
            });
            removeAllViews();
            addView(banner, new LayoutParams(Math.round(adSize.getWidth() * density),
                    Math.round(adSize.getHeight() * density)));
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
