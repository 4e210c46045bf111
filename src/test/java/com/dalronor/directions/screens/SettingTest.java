/*
 * Exercises the settings screen with Robolectric against a local stub server. Each test resets
 * shared app state, starts the server and builds a fresh SettingActivity. It then taps rows and
 * checks the intents the activity starts, its toasts and its dialogs. The update tests count
 * requests to the store path on the stub server. This proves that a quick second tap sends nothing
 * and that a later tap sends again. The newer-version test restarts the server with a store answer
 * whose versionCode is above the app's and points the static store URL at it.
 */
package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.PlayStoreActivityMore;
import com.dalronor.directions.activity.SettingActivity;
import app.ui.TimestampHolder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Web store page of the app, used for the share text and, with its scheme changed to http, for
     * the fallback when no market app is present.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalronor.directions";
    private StubServer server;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        server = TestSupport.startServer();
        // Moves the shared last-update timestamp far behind the clock, which the update test
        // relies on for its first tap to send a store request.
        TimestampHolder.lastUpdateTime = -10_000L;
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and clickable before any test taps them.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the next intent the activity started, or null if none. Reading it removes it from
     * the shadow's queue, so each click sees only what that tap started.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each update check is one request whose logged line contains the store path, so this count
     * equals the number of checks sent.
     */
    private long storeRequests() {
        return server.requests().stream().filter(r -> r.contains("/store/latest")).count();
    }

    @Test
    public void rowsOpenTheirPages() {
        assertEquals("Current Version : 1.0", ((TextView) activity.findViewById(R.id.versioncode)).getText().toString());
        assertEquals(PlayStoreActivityMore.class.getName(), click(R.id.main_more).getComponent().getClassName());
        assertEquals("market://details?id=com.dalronor.directions", click(R.id.main_rate).getDataString());
        assertEquals("https://policy.example/privacy-policy.html", click(R.id.main_privacy).getDataString());
        Intent share = click(R.id.main_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the share text is checked, so any wording before the store link passes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        activity.findViewById(R.id.img_backsetting).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToWebStoreWithoutMarketApp() {
        // With no market handler resolvable, the rate row has to fall back to the http web store
        // page.
        TestSupport.browserOnly();
        assertEquals(STORE.replace("https", "http"), click(R.id.main_rate).getDataString());
    }

    @Test
    public void checkUpdateWhenLatestToastsAndIgnoresQuickSecondTap() throws Exception {
        click(R.id.main_update);
        // The second tap comes straight after the first, inside the window in which repeat taps
        // are ignored.
        click(R.id.main_update);
        // The store answer arrives off the main thread, so the test waits until the toast has been
        // posted.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("You have already Install a Latest Version in your Device!", text.getText().toString());
        // Two taps but one request: the quick second tap sent nothing.
        assertEquals(1, storeRequests());
        // Advancing the clock two seconds moves past the repeat window, so the next tap must raise
        // the count to 2.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(R.id.main_update);
        TestSupport.idleUntil(() -> storeRequests() == 2);
    }

    @Test
    public void checkUpdateWithNewerVersionShowsDialog() throws Exception {
        // The default server is stopped so that only the server started below, with its own data
        // folder, answers the store path.
        server.stop();
        Path data = Files.createTempDirectory("store");
        Files.createDirectories(data.resolve("store"));
        // The stub answers the store path for a package from store/<package>.json. versionCode 2
        // is above the app's 1, so the dialog is expected.
        Files.writeString(data.resolve("store/com.dalronor.directions.json"),
                "{\"versionName\":\"2.0\",\"versionCode\":2}");
        // Port 0 lets the server take any free port; baseUrl() reports the one it got.
        server = StubServer.start(0, data);
        // The package id is appended after "id=" when the request is built.
        app.update.PermissionRequestBuilder.storeUrl = server.baseUrl() + "/store/latest?id=";
        click(R.id.main_update);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.updatebutton).performClick();
        assertEquals("market://details?id=com.dalronor.directions", shadowOf(activity).getNextStartedActivity().getDataString());
        // The dialog stays open after the first tap, so the same button can be tapped again once
        // only a browser can resolve the market link.
        TestSupport.browserOnly();
        dialog.findViewById(R.id.updatebutton).performClick();
        assertEquals(STORE.replace("https", "http"), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.updateno).performClick();
        assertFalse(dialog.isShowing());
        // Declining the update must not fall through to the "already latest" toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
