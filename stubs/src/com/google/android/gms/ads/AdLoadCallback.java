// Stand-in for com.google.android.gms.ads.AdLoadCallback (Google Mobile Ads SDK): outcome of a
// full-screen ad load; both events are optional.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
