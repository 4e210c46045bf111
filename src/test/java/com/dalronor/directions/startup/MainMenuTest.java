/*
 * Exercises MainActivity's menu. Each entry opens its screen. Once the tap counter reaches the
 * threshold, a loading dialog and an interstitial come first. The map entries show a GPS dialog
 * when location is off, taps while offline toast, and voice search runs through a speech
 * recogniser result. The settings and back buttons are covered too. AppState fields are static and
 * shared between app and test, so tests set the counter, threshold and ad id directly. Started
 * intents are read from the shadow's queue and each read removes one. So helpers must drain them
 * in the order they were started, including the duplicate entry each startActivityForResult
 * leaves.
 */
package com.dalronor.directions.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.ads.AppState;
import stubserver.StubServer;

/** Jobs 8 (menu entries, GPS dialog, interstitial threshold), 9 (voice search) and 10 (settings, back). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Parallel to SCREENS: ENTRIES[i] must open SCREENS[i], so both arrays keep the same order and
     * length.
     */
    private static final int[] ENTRIES = {R.id.lineargpsnavigation, R.id.linearnearbyplace,
            R.id.lineartrafficarea, R.id.linearsavedroute, R.id.linearfavorites, R.id.linearcompassview};
    private static final Class<?>[] SCREENS = {MapsActivity.class, NearByPlaceActivity.class,
            TrafficAreaActivity.class, SavedRoutesActivity.class, FavoriteActivity.class, CompassActivity.class};
    /**
     * The Robolectric application, whose shadow grants permissions, registers the recogniser and
     * changes connectivity for the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        server = TestSupport.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are granted before the build so the menu, not the permission screen, is
        // shown.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        gps(true);
        // The process is marked resumed for the tests; tearDown puts it back to CREATED so the
        // state does not carry into later tests.
        TestSupport.processState(Lifecycle.State.RESUMED);
        // The startup update check is answered before any test taps, so its effects are settled
        // first.
        SplashTest.awaitUpdateCheck();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.processState(Lifecycle.State.CREATED);
    }

    private void gps(boolean on) {
        // Toggles the GPS provider on the shadow LocationManager the activity reads, which decides
        // whether the GPS dialog appears.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private Class<?> opened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null when the tap started nothing; otherwise the class the intent targets. The intent is
        // removed from the queue either way.
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean adShowing() {
        // Counts as showing while the interstitial is loaded or on screen;
        // TestSupport.adShownThenClosed uses this as its condition.
        return AppState.isAdShowing || AppState.interstitialLoaded;
    }

    /** The interstitial is shown with no screen opened, and the screen opens on its dismissal. */
    private Intent adThen(Class<?> screen) {
        TestSupport.adShownThenClosed(main, MainMenuTest::adShowing);
        // The screen intent is only read after the ad is closed, so an intent started before
        // dismissal would fail the check.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen, shadowOf(next).getIntentClass());
        return next;
    }

    @Test
    public void menuEntriesOpenTheirScreensDirectlyOrAfterTheInterstitial() {
        // No interstitial id is set yet, so every entry opens its screen at once whatever the
        // counter.
        for (int i = 0; i < ENTRIES.length; i++) {
            main.findViewById(ENTRIES[i]).performClick();
            assertEquals(SCREENS[i], opened());
        }
        AppState.interstitialAdId = "interstitial";
        for (int i = 0; i < ENTRIES.length; i++) {
            // Setting the counter to the threshold makes the next tap the one past it, which
            // triggers the ad.
            AppState.clickCount = AppState.clickThreshold;
            main.findViewById(ENTRIES[i]).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // A loading dialog covers the wait for the ad and must be gone once the screen opens.
            assertTrue(loading.isShowing());
            adThen(SCREENS[i]);
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void tapsCountAndOnlyATapPastTheThresholdShowsTheAd() {
        AppState.interstitialAdId = "interstitial";
        // With threshold 2, taps one and two raise the counter to 1 and 2 and open directly. Tap
        // three passes the threshold, shows the ad and resets the counter to 0. Tap four opens
        // directly again.
        AppState.clickThreshold = 2;
        for (int tap = 1; tap <= 2; tap++) {
            main.findViewById(R.id.linearnearbyplace).performClick();
            assertEquals(tap, AppState.clickCount);
            assertEquals(NearByPlaceActivity.class, opened());
        }
        main.findViewById(R.id.linearnearbyplace).performClick();
        adThen(NearByPlaceActivity.class);
        assertEquals(0, AppState.clickCount);
        main.findViewById(R.id.linearnearbyplace).performClick();
        assertEquals(NearByPlaceActivity.class, opened());
    }

    @Test
    public void gpsOffYesOpensLocationSettingsAndReturnReopensMenuOrToasts() {
        gps(false);
        main.findViewById(R.id.lineartrafficarea).performClick();
        // A tap stopped by the GPS dialog does not add to the counter.
        assertEquals(0, AppState.clickCount);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.intent.getAction());
        // startActivityForResult also leaves an entry in the plain started queue. It is drained
        // here so opened() later sees only what the result handler starts.
        shadowOf(main).getNextStartedActivity();
        // Returning from settings with GPS still off toasts and opens nothing.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please On your Location", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        gps(true);
        // The same return with GPS now on restarts MainActivity.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class, opened());
    }

    @Test
    public void gpsOffNoToastsAndCompassStillOpens() {
        gps(false);
        main.findViewById(R.id.lineargpsnavigation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Please On your Location", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        main.findViewById(R.id.linearcompassview).performClick();
        assertEquals(CompassActivity.class, opened());
    }

    private void offline() {
        // A null active network is how the shadow reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineTapToastsConnectTheInternet() {
        offline();
        main.findViewById(R.id.linearfavorites).performClick();
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
    }

    /** Taps the voice entry with a recogniser present and answers with the phrase. */
    private void speak(String phrase) {
        main.findViewById(R.id.linearvoicenavigation).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Drains the duplicate plain-queue entry, as in the GPS test, so later reads start after
        // the recogniser request.
        shadowOf(main).getNextStartedActivity();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(phrase)));
        // RESULT_OK with EXTRA_RESULTS holding one phrase is the answer a recogniser returns; the
        // activity takes it as the destination.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void voiceSearchOpensSearchWithThePhraseAsDestination() {
        // With activity checks on and no recogniser registered, the voice tap cannot start
        // recognition and ends in the "not supported" toast.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.linearvoicenavigation).performClick();
        assertEquals("Your device does not support STT.", ShadowToast.getTextOfLatestToast());

        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "com.speech";
        recogniser.activityInfo.name = "com.speech.Recognise";
        // Registers an activity for the speech action so the recogniser intent now resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        speak("central station");
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class, shadowOf(search).getIntentClass());
        // The search screen is built from the started intent to check that the phrase reached its
        // destination field.
        SearchLocationActivity screen = Robolectric.buildActivity(SearchLocationActivity.class, search).setup().get();
        assertEquals("central station", ((TextView) screen.findViewById(R.id.et_search_dest)).getText().toString());
    }

    @Test
    public void voiceResultPastThresholdComesAfterTheInterstitialAndOfflineToasts() {
        AppState.interstitialAdId = "interstitial";
        AppState.clickCount = AppState.clickThreshold;
        speak("harbour");
        // Past the threshold, the voice result waits for the interstitial, then opens search with
        // the phrase in the "VoiceNote" extra.
        assertEquals("harbour", adThen(SearchLocationActivity.class).getStringExtra("VoiceNote"));

        offline();
        // The counter was reset by the ad, so this result is stopped only by being offline, which
        // toasts instead of opening search.
        speak("harbour");
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
    }

    @Test
    @Config(shadows = TestSupport.UnshownAd.class)
    public void anAdThatFailsToShowStillOpensTheScreen() {
        AppState.interstitialAdId = "interstitial";
        for (int i = 0; i < ENTRIES.length; i++) {
            AppState.clickCount = AppState.clickThreshold;
            main.findViewById(ENTRIES[i]).performClick();
            idle();
            // No ad ever becomes visible, yet each entry still opens its screen after the main
            // looper runs.
            assertFalse(AppState.isAdShowing);
            assertEquals(SCREENS[i], opened());
        }
        AppState.clickCount = AppState.clickThreshold;
        speak("harbour");
        idle();
        assertEquals("harbour", shadowOf(main).getNextStartedActivity().getStringExtra("VoiceNote"));
    }

    @Test
    public void settingsOpensSettingActivityAndBackOpensExit() {
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class, opened());
        // Back from the main menu opens the exit screen rather than finishing at once.
        main.onBackPressed();
        assertEquals(ExitActivity.class, opened());
    }
}
