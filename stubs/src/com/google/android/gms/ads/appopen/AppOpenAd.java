// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads SDK): load(...)
// fills any named unit with a test ad (empty id: no fill); show() reports shown, then dismissed,
// on the main looper.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.TestAdService;

public abstract class AppOpenAd extends FullScreenAd {
    protected AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AppOpenAdLoadCallback loadCallback) {
        // This stub hands over a fixed test ad without any network request, unlike the SDK, which
        // requests one from Google's ad servers.
        TestAdService.deliver(adUnitId, loadCallback, new AppOpenAd(adUnitId) { });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
