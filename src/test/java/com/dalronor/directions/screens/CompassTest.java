package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.CompassActivity;
import app.ads.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @Test
    public void opensWithAdSlotWithoutCompassToastsAndStays() throws Exception {
        AppState.nativeBannerAdId = "compass-unit";
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        ViewGroup slot = activity.findViewById(R.id.small_nativecompass);
        TestSupport.idleUntil(() -> slot.getChildCount() == 1);
        assertEquals("Compass Not Supported...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_backcompass).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withCompassSensorNoToast() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        Robolectric.buildActivity(CompassActivity.class).setup();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
