/*
 * Drives the publisher app-list screen under Robolectric against a local server and checks its
 * three load paths: a fresh fetch that fills a pager and a grid, a list already held in AppState
 * that skips the network, and a fetch that fails. setUp resets the shared AppState and starts the
 * server before each test, and tearDown stops it, so no list or URL carries into the next test.
 * Each test reads the screen through view ids and Robolectric shadows, and checks the started
 * intents, the toasts and the server's request log.
 */
package com.dalronor.directions.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.PlayStoreActivityMore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.ads.AdUnitConfig;
import app.ads.AppState;
import stubserver.StubServer;

/** The publisher's app list (PlayStoreActivityMore). */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Started fresh for every test; its request log tells whether the screen went to the network.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the screen reads its app list and its URL
        // from AppState when it starts.
        TestSupport.resetAppState();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the store link expected in started intents; for example, link("compass") ends with
     * "id=com.publisher.example.compass".
     */
    private static String link(String id) {
        return "https://play.google.com/store/apps/details?id=com.publisher.example." + id;
    }

    @Test
    public void fetchesTheListThenShowsPagerAndGrid() throws Exception {
        PlayStoreActivityMore a = Robolectric.buildActivity(PlayStoreActivityMore.class).setup().get();
        View spinner = a.findViewById(R.id.playstorelotte1);
        // The spinner hides only once the list is in place, so waiting on it puts every later
        // check after the fetch.
        TestSupport.idleUntil(() -> spinner.getVisibility() == View.GONE);
        assertTrue(server.requests().contains("POST /appdata/all_native_data.php"));

        ViewPager pager = a.findViewById(R.id.viewpager);
        // The dots indicator's first child holds one view per pager page, so four children means
        // the server's response gave four pages.
        assertEquals(4, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.dots_indicator)).getChildAt(0)).getChildCount());
        View page = pager.getChildAt(0);
        assertEquals("Street View Explorer", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        page.findViewById(R.id.txt_install).performClick();
        assertEquals(link("streetview"), shadowOf(a).getNextStartedActivity().getDataString());
        // The pager advances by itself: after 3 seconds it is on page 1 and after another 3
        // seconds on page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, pager.getCurrentItem());

        RecyclerView grid = a.findViewById(R.id.recycler_view);
        // The grid holds three apps, apart from the four pager pages.
        assertEquals(3, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Compass Pro", ((TextView) first.findViewById(R.id.txt_app_name)).getText().toString());
        first.performClick();
        assertEquals(link("compass"), shadowOf(a).getNextStartedActivity().getDataString());

        // The back image finishes the screen.
        a.findViewById(R.id.img_playstoreback).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCachedListOfFourFillsEveryPageAtOnceAndOfflineInstallOnlyToasts() throws Exception {
        ArrayList<AdUnitConfig> cached = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c", "d"}) {
            AdUnitConfig c = new AdUnitConfig();
            c.setTitle(id);
            c.setLink(link(id));
            cached.add(c);
        }
        // With four entries preloaded, the screen renders from memory: the spinner is already gone
        // right after setup and no request reaches the server.
        AppState.adConfigs = cached;
        PlayStoreActivityMore a = Robolectric.buildActivity(PlayStoreActivityMore.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.playstorelotte1).getVisibility());
        // Lets any background request land before the request log is read, so the empty check is
        // not a race.
        TestSupport.awaitNetwork();
        assertTrue(server.requests().isEmpty());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the install button treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewPager pager = a.findViewById(R.id.viewpager);
        View page = null;
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", so each page is found after it is selected and its title is
            // compared with the cached entry.
            page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).requireView();
            assertEquals(cached.get(i).getTitle(), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        }
        // Uses the last page the loop reached, the "d" entry.
        page.findViewById(R.id.txt_install).performClick();
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aFailedFetchLeavesTheSpinner() throws Exception {
        // The server fails a request for this unknown path.
        AppState.publisherAppsUrl = server.baseUrl() + "/missing";
        PlayStoreActivityMore a = Robolectric.buildActivity(PlayStoreActivityMore.class).setup().get();
        // The error listener's log entry is the only sign that the fetch has ended; after it the
        // spinner is still showing and no list has been stored.
        TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("RequestErrorListener").isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playstorelotte1).getVisibility());
        assertTrue(AppState.adConfigs.isEmpty());
    }
}
