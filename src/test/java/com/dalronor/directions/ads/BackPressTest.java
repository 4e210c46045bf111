/*
 * Every test starts with AppState reset, location granted, an interstitial id set and a threshold
 * of 3, then sets backPressCount and presses back on a screen. When the count is above the
 * threshold and there is an id and a network, the screen stays open until the interstitial has
 * shown and closed, and the count resets to 0. Otherwise the screen finishes at once and the count
 * rises by one.
 */
package com.dalronor.directions.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.AppState;

/** Back presses close the sub-screens, with an interstitial past the threshold. */
@RunWith(RobolectricTestRunner.class)
public class BackPressTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppState.interstitialAdId = "interstitial";
        AppState.clickThreshold = 3;
    }

    @Test
    public void backClosesEverySubScreen() {
        // An empty id means no interstitial, so every press closes its screen at once.
        AppState.interstitialAdId = "";
        Class<?>[] screens = {MapsActivity.class, SearchLocationActivity.class, NearByPlaceActivity.class,
                TrafficAreaActivity.class, SavedRoutesActivity.class, FavoriteActivity.class, CompassActivity.class,
                SettingActivity.class, PlayStoreActivityMore.class, ExitActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), a.isFinishing());
        }
        // Ten screens close but the count reaches only 9, so one of these presses leaves the count
        // unchanged.
        assertEquals(9, AppState.backPressCount);
    }

    @Test
    public void pastTheThresholdTheInterstitialShowsBeforeTheScreenCloses() {
        // Starts ProcessLifecycleOwner through its initializer provider, so it follows this test's
        // activities and sees the app in the foreground when the ad is due to show.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.dalronor.directions.lifecycle-process");
        AppState.backPressCount = 4;
        ActivityController<CompassActivity> c = Robolectric.buildActivity(CompassActivity.class).setup();
        c.get().onBackPressed();
        // Runs one task at a time, so the test can check that the screen is still open at every
        // step until the ad shows.
        for (int i = 0; i < 50 && !AppState.isAdShowing; i++) {
            assertFalse(c.get().isFinishing());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(AppState.isAdShowing);
        assertFalse(c.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.isAdShowing);
        assertTrue(c.get().isFinishing());
        assertEquals(0, AppState.backPressCount);
        // Leaves the app in the background for the next test that starts ProcessLifecycleOwner.
        c.pause().stop().destroy();
        // Idling for one second lets ProcessLifecycleOwner's delayed stop dispatch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void atTheThresholdWithoutAnIdOrOfflineTheScreenClosesAtOnce() {
        AppState.backPressCount = 3;
        pressClosesAtOnce();
        AppState.backPressCount = 10;
        AppState.interstitialAdId = "";
        pressClosesAtOnce();
        AppState.interstitialAdId = "interstitial";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pressClosesAtOnce();
        // The count set to 10 rises once with no id and once offline, giving 12; the value from
        // the first press was overwritten when the count was set to 10.
        assertEquals(12, AppState.backPressCount);
    }

    private static void pressClosesAtOnce() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.onBackPressed();
        // Finishing is asserted before any idle, so onBackPressed must finish the screen itself,
        // not through posted work.
        assertTrue(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.isAdShowing);
    }
}
