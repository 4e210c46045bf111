/*
 * Robolectric tests of app start that reset the JVM-wide AppState before each test, since values
 * left by another test would change what the screens show. One test follows the manifest launcher
 * through SplashActivity to the MainActivity it starts, and the other opens MainActivity directly.
 * Which of MainActivity's two layouts is visible depends on whether location permission is
 * granted.
 */
package com.dalronor.directions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalronor.directions.activity.MainActivity;
import com.dalronor.directions.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher reaches MainActivity, which shows the permission screen or the menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @Test
    public void launcherOpensMainActivityAfterTheHiddenConfigRequestFails() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest launcher must be SplashActivity; MainActivity is reached only through the
        // intent the splash starts.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        // A one-element array lets the lambda keep the intent it polls for; idleUntil fails after
        // about 5 s if the splash never starts another screen.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = splash.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // No permission was granted in this test, so the permission layout shows and the menu
        // stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_permission_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rel_main_layout).getVisibility());
    }

    @Test
    public void mainActivityShowsTheMenuWhenLocationIsGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_main_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rel_permission_layout).getVisibility());
    }
}
