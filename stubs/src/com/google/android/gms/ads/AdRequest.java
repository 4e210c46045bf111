// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK): the request an ad load
// carries, built with AdRequest.Builder; holds the SDK's error code for no fill.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of the LoadAdError a load gets when there is no ad for it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * This stub ignores the builder, so the request carries nothing, unlike the SDK's AdRequest,
     * which carries keywords and extras.
     */
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
