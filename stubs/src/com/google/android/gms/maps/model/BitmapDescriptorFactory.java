// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Maps SDK for Android):
// the default marker image in a hue of [0, 360).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (!(hue >= 0.0f && hue < 360.0f)) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(hue);
    }
}
