/*
 * Helpers the tests share around one JVM-wide AppState. resetAppState takes a snapshot of
 * AppState's settable statics on its first call and restores that snapshot on every call, and
 * startServer then points the app's URLs at a fresh stub server. The waiting helpers pump the main
 * looper in a loop with short sleeps, so work finished on background threads can post its result
 * before the next check. processState, browserOnly and UnshownAd set up the host around the app,
 * not the app itself.
 */
package com.dalronor.directions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AppState;
import app.update.PermissionRequestBuilder;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.FullScreenAd;
import com.google.android.gms.ads.internal.TestAdService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import stubserver.StubServer;

/**
 * Shared by the tests: AppState lives for the whole test JVM, so each test starts from its defaults;
 * the stub server and the settings that point the app at it; waiting for the app's network threads.
 */
public final class TestSupport {
    /**
     * Maps each static non-final AppState field to its first-seen value; null until the first
     * reset, then kept for the rest of the JVM.
     */
    private static Map<Field, Object> defaults;

    private TestSupport() {
    }

    /** Puts every AppState field back to the value it had when first seen (call in @Before). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void resetAppState() throws IllegalAccessException {
        // The first call records whatever the fields hold at that moment, so it must run before
        // any test changes AppState; synchronized stops two first calls from building the map
        // twice.
        if (defaults == null) {
            defaults = new HashMap<>();
            for (Field field : AppState.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    Object value = field.get(null);
                    // Lists are copied when stored and again when restored, so a test that adds to
                    // the restored list leaves the snapshot unchanged.
                    defaults.put(field, value instanceof List ? new ArrayList<>((List) value) : value);
                }
            }
        }
        for (Map.Entry<Field, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            entry.getKey().set(null, value instanceof List ? new ArrayList<>((List) value) : value);
        }
    }

    /** Starts the stub server and points the app's server settings at it. */
    public static StubServer startServer() throws Exception {
        // The caller owns the returned server and must stop it, as the tests do in @After.
        StubServer server = StubServer.start(0);
        AppState.moreAppsUrl = server.baseUrl() + "/third_party_service/app_service.php";
        AppState.publisherAppsUrl = server.baseUrl() + "/appdata/all_native_data.php";
        PermissionRequestBuilder.storeUrl = server.baseUrl() + "/store/latest?id=";
        return server;
    }

    /**
     * Sets the app's process lifecycle as the host reports it: Robolectric starts no manifest
     * provider, so the JVM-wide ProcessLifecycleOwner that the ad callbacks check never hears of the
     * app's screens. RESUMED puts the app in the foreground; CREATED back in the background.
     */
    public static void processState(Lifecycle.State state) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(state);
    }

    /** Runs the main looper until the condition holds, letting background threads post to it. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with 50 ms sleeps give the 5 s of the failure message; checking after each
        // idle means work posted in the last round still counts.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached in 5 s");
    }

    /** Waits until every Volley dispatcher thread has sat idle on its queue at two looks in a row. */
    public static void awaitNetwork() throws InterruptedException {
        // looks counts consecutive polls in which every Volley dispatcher thread is WAITING. One
        // busy thread resets it to 0, and the wait ends once it passes 1, which means two quiet
        // looks about 50 ms apart. With no dispatcher thread at all, allMatch is true, so two
        // looks are enough.
        int[] looks = {0};
        idleUntil(() -> (looks[0] = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher)
                .allMatch(t -> t.getState() == Thread.State.WAITING) ? looks[0] + 1 : 0) > 1);
    }

    /**
     * Runs the main looper a task at a time until the interstitial shows, checking that the activity
     * opened nothing meanwhile, then lets the ad close.
     */
    public static void adShownThenClosed(Activity activity, java.util.function.BooleanSupplier showing) {
        // Runs one task per round, at most 50, so an activity start queued before the ad shows is
        // caught between tasks; idle would run all the tasks at once.
        for (int i = 0; i < 50 && !showing.getAsBoolean(); i++) {
            assertNull(shadowOf(activity).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(showing.getAsBoolean());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showing.getAsBoolean());
    }

    /** Leaves a web browser as the only app that opens links: nothing handles market: URIs. */
    public static void browserOnly() {
        // checkActivities(true) makes startActivity throw for intents no known activity handles,
        // so only http view intents resolve, and only to this one browser.
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** With this shadow a loaded full-screen ad fails to show, reported as the ad service does. */
    @Implements(FullScreenAd.class)
    public static class UnshownAd {
        /**
         * The real ad instance, whose content callback receives the failure.
         */
        @RealObject FullScreenAd ad;

        @Implementation
        protected void show(Activity activity) {
            TestAdService.post(() -> ad.getFullScreenContentCallback()
                    .onAdFailedToShowFullScreenContent(new AdError(0, "not shown", TestAdService.DOMAIN)));
        }
    }
}
