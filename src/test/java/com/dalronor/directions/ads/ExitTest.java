/*
 * setUp resets AppState, starts the stub server and sets moreApps to "1", which makes ExitActivity
 * fetch the promoted apps from the server. openWithTiles waits until the fourth tile has text,
 * taken as the sign that the response has filled every tile. The tests then click tiles and
 * buttons, or change the config, the screen height or the URL so that the card stays hidden.
 */
package com.dalronor.directions.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.ExitActivity;
import com.dalronor.directions.activity.PlayStoreActivityMore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.AppState;
import stubserver.StubServer;

/** The exit screen and its promoted apps (on a screen taller than 660 dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ExitTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        server = TestSupport.startServer();
        AppState.moreApps = "1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(ExitActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ExitActivity openWithTiles() throws InterruptedException {
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        TestSupport.idleUntil(() -> !text(a, R.id.txt_4).isEmpty());
        return a;
    }

    @Test
    public void promotedAppsFillTheTilesAndATileOpensItsStorePage() throws Exception {
        ExitActivity a = openWithTiles();
        // The stub server records each request as its method and path.
        assertTrue(server.requests().contains("POST /third_party_service/app_service.php"));
        Set<String> titles = new HashSet<>();
        // A set is used because the test does not fix which tile gets which app.
        for (int id : new int[]{R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4}) titles.add(text(a, id));
        assertEquals(new HashSet<>(Arrays.asList("Speedometer", "Weather Now", "Fuel Log", "Find My Car")), titles);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ads_card).getVisibility());

        a.findViewById(R.id.img_2).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // img_2 is the second tile, so it opens the store page of entry 1 in
        // AppState.moreAppsList.
        assertEquals("http://play.google.com/store/apps/details?id=" + AppState.moreAppsList.get(1).packageName,
                store.getDataString());
        assertEquals(text(a, R.id.txt_2), AppState.moreAppsList.get(1).title);
    }

    @Test
    public void buttonsLeaveCloseTheCardOrOpenMoreApps() throws Exception {
        ExitActivity a = openWithTiles();
        a.findViewById(R.id.moreclick).performClick();
        assertEquals(PlayStoreActivityMore.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.moreappclose).performClick();
        // Closing hides the card with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ads_card).getVisibility());
        a.findViewById(R.id.btn_no).performClick();
        assertTrue(a.isFinishing());

        // A second exit screen has tile text without any wait, so the apps already in AppState are
        // used again, and its card starts out INVISIBLE.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertFalse(text(again, R.id.txt_1).isEmpty());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.ads_card).getVisibility());
        again.findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineATileOnlyToasts() throws Exception {
        ExitActivity a = openWithTiles();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.img_1).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void onAShortScreenTheCardIsNotShown() throws Exception {
        ExitActivity a = openWithTiles();
        // At 600 dp, below the 660 dp the card needs, the card is GONE rather than INVISIBLE.
        assertEquals(View.GONE, a.findViewById(R.id.ads_card).getVisibility());
    }

    @Test
    public void withoutTheMoreAppsConfigNothingIsFetched() throws Exception {
        // Empty values as a config answer gives them, not the literal the code compares with.
        AppState.moreApps = new String("");
        // An empty medium-rectangle id leaves the big native slot visible, as in AdSlotsTest.
        AppState.mediumRectangleAdId = new String("");
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Waiting for the Volley threads to go quiet gives any request time to reach the server
        // before the request log is checked for emptiness.
        TestSupport.awaitNetwork();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ads_card).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.big_nativeexit).getVisibility());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void untilThePromotedAppsArriveTheCardIsHidden() throws Exception {
        AppState.moreAppsUrl = server.baseUrl() + "/missing";
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // A log under the RequestErrorListener tag is the sign that the fetch to this path has
        // failed.
        TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("RequestErrorListener").isEmpty());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ads_card).getVisibility());
        assertFalse(a.findViewById(R.id.img_1).isShown());
    }
}
