/*
 * Builds and returns a plain ad request with no targeting or extras set.
 */
package app.ui;

import com.google.android.gms.ads.AdRequest;

public final class AdRequestKt {
    public static AdRequest createAdRequest(String expression) {
        AdRequest build = new AdRequest.Builder().build();
        return build;
    }
}
