/*
 * Tests SplashActivity's launch. It checks the config POST handed to Volley, and what config
 * answers fed straight to SplashNetworkListener do. Those answers set the AppState ad ids and
 * click counter, tint the status icon and decide which activity opens next. The static helpers
 * here are shared with the other startup tests. The ShadowRequestQueue records the last request
 * added to any queue and forwards it to the real add. setUp waits for the launch's real request to
 * fail and open MainActivity, consumes that intent, then sets every id to "old" as a known base.
 */
package com.dalronor.directions.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.MainActivity;
import com.dalronor.directions.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.charset.StandardCharsets;

import app.ads.AppState;
import app.ui.AppInfoRequest;
import app.ui.SplashNetworkListener;

/** The launch and the splash config response; its helpers serve the other startup tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashTest.ShadowRequestQueue.class)
public class SplashTest {
    /**
     * KEYS[i] is the config key whose value lands in AppState field FIELDS[i], so both arrays keep
     * the same order and length.
     */
    static final String[] KEYS = {"google_banner", "google_app_open", "google_app_open_splash",
            "google_interstitial_splash", "more_apps", "google_interstitial", "google_native",
            "google_native_banner", "google_mediam_rectengle"};
    static final String[] FIELDS = {"bannerAdUnitId", "appOpenAdId", "splashAppOpenAdId",
            "splashInterstitialAdId", "moreApps", "interstitialAdId", "nativeAdId", "nativeBannerAdId",
            "mediumRectangleAdId"};

    private SplashActivity splash;
    private Intent first;

    /** A config answer: status null leaves out ads_status; data is the inside of "data". */
    static String config(String status, String data) {
        // Example: config("on", "\"x\":1") gives
        // {"ads_status":"on","ads_second":5,"data":{"x":1}}. ads_second is only written along with
        // a status.
        return "{" + (status == null ? "" : "\"ads_status\":\"" + status + "\",\"ads_second\":5,")
                + "\"data\":{" + data + "}}";
    }

    /** Every id key valued with its own name, except google_native and google_interstitial_splash empty. */
    static String ids() {
        // ads_click comes first so the loop can put a comma before every key.
        StringBuilder data = new StringBuilder("\"ads_click\":\"2\"");
        for (String key : KEYS) {
            boolean empty = key.equals("google_native") || key.equals("google_interstitial_splash");
            data.append(",\"").append(key).append("\":\"").append(empty ? "" : key).append('"');
        }
        return data.toString();
    }

    static void setIds(String value) throws Exception {
        // Writes public static AppState fields by name; renaming a field makes getField throw
        // NoSuchFieldException.
        for (String field : FIELDS) AppState.class.getField(field).set(null, value);
    }

    static String id(int i) throws Exception {
        return (String) AppState.class.getField(FIELDS[i]).get(null);
    }

    /** After ids() was read over ids "old": present non-empty ids stored, splash interstitial even empty. */
    static void assertStored() throws Exception {
        for (int i = 0; i < KEYS.length; i++) {
            // An empty google_native keeps "old", while an empty google_interstitial_splash is
            // stored as "". Every other field holds its own key name.
            String want = KEYS[i].equals("google_native") ? "old"
                    : KEYS[i].equals("google_interstitial_splash") ? "" : KEYS[i];
            assertEquals(KEYS[i], want, id(i));
        }
        // ads_click "2" sets both the counter and the threshold to 2.
        assertEquals(2, AppState.clickCount);
        assertEquals(2, AppState.clickThreshold);
    }

    /** Waits for the main screen's update check (stand-in thread "update-check") and its answer. */
    static void awaitUpdateCheck() throws InterruptedException {
        // Joins every live thread with that name, then runs the main looper so the answer posted
        // back is handled. If the thread has already ended, only the looper runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("update-check")) thread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertIds(String value) throws Exception {
        for (int i = 0; i < KEYS.length; i++) assertEquals(KEYS[i], value, id(i));
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The config request (hidden address) ends in its error path: let it run its course first.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        first = shadowOf(splash).getNextStartedActivity();
        // The launch intent was taken first, so tests only see intents from their own answers.
        setIds("old");
    }

    private void assertMainOpened() {
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private void answer(String json) {
        new SplashNetworkListener(splash, 0).onResponse(json);
    }

    /** Keeps the last request the app hands to a Volley queue, then lets the queue take it. */
    @Implements(RequestQueue.class)
    public static class ShadowRequestQueue {
        /**
         * Static so tests can read it without the shadow instance; each add overwrites it, keeping
         * only the last request.
         */
        static Request<?> sent;
        @RealObject RequestQueue queue;

        @Implementation
        protected Request<?> add(Request<?> request) {
            sent = request;
            // @Direct calls the real add, so the request still reaches the queue without recursing
            // into this shadow.
            return reflector(Add.class, queue).add(request);
        }

        @ForType(RequestQueue.class)
        interface Add {
            @Direct Request<?> add(Request<?> request);
        }
    }

    @Test
    public void launchPostsConfigRequestAndOpensMainAfterError() throws Exception {
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        Request<?> request = ShadowRequestQueue.sent;
        assertTrue(request instanceof AppInfoRequest);
        assertEquals(Request.Method.POST, request.getMethod());
        // Wrapping the body in & lets each param match as a whole field, including the first and
        // the last.
        String body = "&" + new String(request.getBody(), StandardCharsets.UTF_8) + "&";
        for (String param : new String[] {"appkey=YOUR_APP_KEY", "os=android", "ver=7.6",
                "pkg_name=com.dalronor.directions", "device=htc"}) {
            assertTrue(body, body.contains("&" + param + "&"));
        }
    }

    @Test
    public void statusOnStoresIdsAndClicksOtherStatusClears() throws Exception {
        answer(config("on", ids()));
        assertStored();
        // An "on" answer tints the status icon lite_traffic.
        assertTint(R.color.lite_traffic);
        assertTrue(AppState.configFetched);
        shadowOf(Looper.getMainLooper()).idle(); // the splash app-open ad is shown and dismissed
        assertMainOpened();
        // The same ids with status "off" are cleared, the tint turns blue and main opens again.
        answer(config("off", ids()));
        assertIds("");
        assertTint(R.color.colorAccentblue1);
        assertMainOpened();
    }

    private void assertTint(int color) {
        assertEquals(new PorterDuffColorFilter(splash.getColor(color), PorterDuff.Mode.SRC_ATOP),
                splash.statusIcon.getColorFilter());
    }

    @Test
    public void noStatusClearsIdsTurnsAdsOffAndOpensMain() throws Exception {
        answer(config(null, ids()));
        assertIds("");
        // A missing status also turns ads off.
        assertFalse(AppState.adsEnabled);
        assertMainOpened();
    }

    @Test
    public void redirectOpensInstalledAppElseStorePageAndClearsIds() throws Exception {
        // A redirect wins even with status "on" and a banner id: ids are cleared, and with the
        // package not installed its store page opens.
        answer(config("on", "\"redirect\":\"com.other.app\",\"google_banner\":\"b\""));
        assertIds("");
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.other.app", store.getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        shadowOf(splash.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.other.app";
        launcher.activityInfo.name = "com.other.app.Main";
        // Installing the package and resolving its launcher activity makes the redirect open that
        // app instead of the store.
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.app"), launcher);
        answer(config("on", "\"redirect\":\"com.other.app\""));
        assertEquals("com.other.app.Main",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedResponseKeepsTheIdsAndTheLaunchGoesOn() throws Exception {
        answer("{not json");
        // Removing ads_second makes an otherwise valid answer count as malformed, so configFetched
        // stays false.
        answer(config("on", "\"ads_click\":\"2\"").replace(",\"ads_second\":5", ""));
        assertFalse(AppState.configFetched);
        answer(config("on", "\"ads_click\":\"\",\"google_banner\":\"b\""));
        assertIds("old");
        shadowOf(Looper.getMainLooper()).idle(); // each splash app-open ad is shown and dismissed
        // Each of the three bad answers still opens main once.
        for (int i = 0; i < 3; i++) assertMainOpened();
    }

    @Test
    @Config(shadows = TestSupport.UnshownAd.class)
    public void aSplashAdThatFailsToShowStillOpensMain() throws Exception {
        answer(config("on", ids()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.isAdShowing);
        assertMainOpened();
    }
}
