// Stand-in for the ad serving inside the Google Mobile Ads SDK: no network; a load with an empty
// unit id gets no fill, any other unit id gets a plain test ad. Results arrive on the main looper.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * This stub serves every ad locally with no network request, unlike the SDK, which fetches ads
 * from Google's servers.
 */
public final class TestAdService {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private TestAdService() {
    }

    /** Whether a unit id can be filled: it has to name a unit. */
    public static boolean canFill(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Hands {@code ad} to the callback when the unit can be filled, otherwise a no-fill error. */
    public static <T> void deliver(String adUnitId, AdLoadCallback<T> callback, T ad) {
        if (canFill(adUnitId)) {
            post(() -> callback.onAdLoaded(ad));
        } else {
            post(() -> callback.onAdFailedToLoad(noFill()));
        }
    }
}
