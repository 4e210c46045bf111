/*
 * Checks the traffic map screen with and without the fine-location permission. A location fix is
 * fed in, then the test reads back the map's marker, camera, traffic layer and my-location flag.
 */
package com.dalronor.directions.maps;

import static com.dalronor.directions.maps.MapsActivityTest.fix;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.TrafficAreaActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficAreaTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    /**
     * The permission must be granted before buildActivity, because setup runs the screen's create,
     * start and resume steps.
     */
    private static TrafficAreaActivity open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Robolectric.buildActivity(TrafficAreaActivity.class).setup().get();
    }

    @Test
    public void firstFixMarksPositionWithTrafficAndButtonTurnsLayerOn() {
        TrafficAreaActivity traffic = open(true);
        GoogleMap map = traffic.googleMap;
        assertFalse(map.isTrafficEnabled());
        // Traffic is off until the first fix. That fix adds one Current Position marker, moves the
        // camera to it at zoom 16 and turns traffic on.
        fix(51.5, -0.125);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Current Position", marker.getTitle());
        assertEquals(-0.125, marker.getPosition().longitude, 0);
        assertEquals(51.5, map.getCameraPosition().target.latitude, 0);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        assertTrue(map.isTrafficEnabled());
        // My-location stays off after the fix; only the location button turns it on.
        assertFalse(map.isMyLocationEnabled());
        traffic.findViewById(R.id.img_traffic_location).performClick();
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void withoutPermissionTheMapStaysAsItIs() {
        // Without the permission, the same fix leaves the map untouched: no marker, and traffic
        // and my-location both off.
        TrafficAreaActivity traffic = open(false);
        fix(51.5, -0.125);
        assertFalse(traffic.googleMap.isMyLocationEnabled());
        assertTrue(traffic.googleMap.getMarkers().isEmpty());
        assertFalse(traffic.googleMap.isTrafficEnabled());
    }

    @Test
    public void backClosesTheScreen() {
        TrafficAreaActivity traffic = open(true);
        traffic.findViewById(R.id.img_traffic_back).performClick();
        assertTrue(traffic.isFinishing());
    }
}
