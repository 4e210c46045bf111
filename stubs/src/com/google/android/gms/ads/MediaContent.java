// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK): the media of a
// native ad: the test ads carry a still image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/**
 * This stub offers only getMainImage(), unlike the SDK's MediaContent, which also has
 * getAspectRatio() and hasVideoContent().
 */
public interface MediaContent {
    Drawable getMainImage();
}
