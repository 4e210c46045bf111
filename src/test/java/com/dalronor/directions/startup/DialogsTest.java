/*
 * Checks the dialogs MainActivity shows on start. When the store stub reports a versionCode above
 * the app's 1, the update dialog appears. The privacy-policy dialog follows once the update dialog
 * is declined, or appears straight away when there is no newer version. Each test writes a store
 * answer into a temporary folder, starts a stub server on it and points the static store URL at
 * it. It then builds MainActivity and waits for the update check to finish. Both
 * AppState.privacyDialogShown and the "privacy_policy" shared preferences decide whether the
 * privacy dialog may show again.
 */
package com.dalronor.directions.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.ads.AppState;
import app.update.PermissionRequestBuilder;
import stubserver.StubServer;

/** Jobs 6 (update check against the app-store stub) and 7 (privacy dialog). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Each store() call takes a fresh folder from this rule, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    /** The store answers versionCode storeVersion (the app is 1). */
    private void store(int storeVersion) throws Exception {
        Path dir = tmp.newFolder().toPath();
        Files.createDirectories(dir.resolve("store"));
        // store(2) writes {"versionName":"2.0","versionCode":2}; store(1) matches the app's own
        // version, so no update is offered.
        Files.writeString(dir.resolve("store/com.dalronor.directions.json"),
                "{\"versionName\":\"" + storeVersion + ".0\",\"versionCode\":" + storeVersion + "}");
        // tearDown stops this server, so every test calls store() before anything else.
        server = StubServer.start(0, dir);
        // The stub server is started before the static URL points at it, so the main screen's
        // check reaches this server.
        PermissionRequestBuilder.storeUrl = server.baseUrl() + "/store/latest?id=";
    }

    /** Opens the main screen and waits for its update check to be answered. */
    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashTest.awaitUpdateCheck();
        return main;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        // Location is granted so the main menu, not the permission screen, comes up behind the
        // dialogs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionShowsUpdateDialogAndLaterOffersPrivacyOnce() throws Exception {
        store(2);
        main();
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.updateno).performClick();
        // Running the main looper lets the privacy dialog, posted after the update dialog closes,
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNotNull(privacy.findViewById(R.id.allow));

        // A second launch in the same process shows the update dialog again. Declining it now
        // opens nothing new: the privacy dialog is offered once per process.
        main();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotNull(second.findViewById(R.id.updateno));
        second.findViewById(R.id.updateno).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateOpensStorePageAndFinishesASecondLater() throws Exception {
        store(2);
        MainActivity main = main();
        ShadowDialog.getLatestDialog().findViewById(R.id.updatebutton).performClick();
        assertEquals("market://details?id=com.dalronor.directions",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The finish is delayed: not done after 900 ms but done by 1000 ms, so the delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateWithoutAMarketAppOpensTheWebStorePage() throws Exception {
        store(2);
        MainActivity main = main();
        // The market-or-web choice is made at tap time, so making only a browser resolvable after
        // the dialog opened still changes the target.
        TestSupport.browserOnly();
        ShadowDialog.getLatestDialog().findViewById(R.id.updatebutton).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.dalronor.directions",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNewerVersionOffersPrivacyWhenNotAcceptedOncePerProcess() throws Exception {
        store(1);
        main();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNotNull(privacy.findViewById(R.id.allow));
        // Same process, flag already set: the latest dialog is still the first privacy dialog, so
        // none was added.
        main();
        assertSame(privacy, ShadowDialog.getLatestDialog());

        // With the per-process flag cleared but acceptance stored in preferences, the dialog is
        // still held back. Either gate alone suppresses it.
        AppState.privacyDialogShown = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy_policy", Context.MODE_PRIVATE)
                .edit().putBoolean("Privacy", true).commit();
        main();
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinkOpensPolicyAndNotNowCancels() throws Exception {
        store(1);
        MainActivity main = main();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView text = privacy.findViewById(R.id.txt1);
        Spanned spanned = (Spanned) text.getText();
        // The policy link is the first ClickableSpan in the dialog text; calling onClick directly
        // is the same as tapping the link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("https://privacy.example/privacy-policy.html",
                shadowOf(main).getNextStartedActivity().getDataString());
        privacy.findViewById(R.id.notnow).performClick();
        assertFalse(privacy.isShowing());
        // "Not now" closes the dialog without writing any acceptance, so the dialog can come back
        // in a later process.
        assertFalse(main.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).contains("Privacy"));
    }

    @Test
    public void privacyAllowStoresAcceptanceAndCloses() throws Exception {
        store(1);
        MainActivity main = main();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.allow).performClick();
        assertFalse(privacy.isShowing());
        // "Allow" writes Privacy=true, which later launches read to skip the dialog.
        assertTrue(main.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE).getBoolean("Privacy", false));
    }
}
