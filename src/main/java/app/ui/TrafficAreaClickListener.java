/*
 * Handles two traffic-map buttons: action 0 turns on the map's my-location layer, and any other
 * value runs the activity's back handling.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.dalronor.directions.activity.TrafficAreaActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TrafficAreaClickListener implements View.OnClickListener {
    public final int action;
    public final TrafficAreaActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                GoogleMap googleMap = activity.googleMap;
                // Throws when the activity's googleMap is still null.
                Intrinsics.checkNotNull(googleMap);
                googleMap.setMyLocationEnabled(true);
                break;
            }
            default:
                // Any action other than 0 lands here, not just 1.
                activity.onBackPressed();
                break;
        }
    }

    public TrafficAreaClickListener(TrafficAreaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
