// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Maps SDK for Android): a marker
// image; the stand-in only knows the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    @Override
    public String toString() {
        return "defaultMarker(" + hue + ")";
    }
}
