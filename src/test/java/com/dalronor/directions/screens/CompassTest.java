/*
 * Covers the compass screen in two setups. In the first there is no compass feature: the screen
 * shows an ad slot and a toast but stays open. In the second it is reached from the main menu,
 * with accelerometer and magnetometer sensors registered in Robolectric. Readings are sent
 * straight to the registered listeners and the compass view's rotation is checked. The screen is
 * then torn down to confirm its listener has been removed.
 */
package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.CompassActivity;
import com.dalronor.directions.activity.MainActivity;
import app.ads.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @Test
    public void opensWithAdSlotWithoutCompassToastsAndStays() throws Exception {
        // With an ad unit id set, the test waits until the native ad slot holds one child.
        AppState.nativeBannerAdId = "compass-unit";
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        ViewGroup slot = activity.findViewById(R.id.small_nativecompass);
        TestSupport.idleUntil(() -> slot.getChildCount() == 1);
        // Without FEATURE_SENSOR_COMPASS, the screen toasts but does not finish; only the back
        // button closes it.
        assertEquals("Compass Not Supported...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_backcompass).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compassFromTheMenuTurnsWithTheSensorReadings() throws Exception {
        StubServer server = TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag and both sensors are added before the screen is created; with them in
        // place, no toast is expected.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linearcompassview).performClick();
        // The compass screen is built from the Intent the menu click started, so it runs as the
        // menu would open it.
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View compass = controller.get().findViewById(R.id.compass_view);
        assertEquals(0, ShadowToast.shownToastCount());
        // Lying flat; the field's horizontal part along the phone's top (north), then to its left (east).
        send(sensors, gravity, 0, 0, 9.81f);
        send(sensors, magnetic, 0, 22, -40);
        // Worked reading: the phone lies flat and the field's horizontal part points along +y, the
        // top, so the heading is 0 and the rotation is 0 within 1 degree. Moving the field to -x,
        // the left, puts north on the left, a heading of 90, shown as rotation -90.
        assertEquals(0, compass.getRotation(), 1);
        send(sensors, magnetic, -22, 0, -40);
        assertEquals(-90, compass.getRotation(), 1);
        controller.pause().stop().destroy();
        // The compass view is itself the SensorEventListener. After pause, stop and destroy it
        // must no longer be registered.
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) compass));
        server.stop();
    }

    /**
     * Every event carries timestamp 1 and the values x, y, z in that order.
     */
    private static void send(SensorManager sensors, Sensor sensor, float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {x, y, z}).setTimestamp(1).build());
    }
}
