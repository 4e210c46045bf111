/*
 * Each test resets AppState, starts the stub server and grants location so MainActivity shows its
 * menu. It then sets the ad ids it needs, opens screens in turn and checks what each slot holds.
 * Opened screens stay alive, so a view moved to a later screen can be checked as gone from the
 * earlier one, and the ads AppState keeps can be compared by identity across screens.
 */
package com.dalronor.directions.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.AppState;
import app.callback.SharedCallback;
import stubserver.StubServer;

/** The ad slots, with ids from a config response (a screen taller than 660 dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AdSlotsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        server = TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        // Runs whatever setup posted to the main looper before the test reads the slots.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The ad view in the slot, or null when the slot is empty. */
    private static View ad(Activity a, int slot) {
        ViewGroup g = a.findViewById(slot);
        // Only the first child is read; an empty slot gives null instead of throwing.
        return g.getChildCount() == 0 ? null : g.getChildAt(0);
    }

    private static String headline(View ad) {
        return ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void aConfigResponseFillsTheMainSlotAndTheAdIsKeptForTheOtherScreens() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Hands a config body straight to SharedCallback as if the server had answered, turning
        // ads on and naming the native and native-banner ids.
        new SharedCallback(main).onResponse("{\"ads_status\":\"on\",\"ads_second\":5,\"data\":{\"ads_click\":\"3\","
                + "\"google_native\":\"native\",\"google_native_banner\":\"native-banner\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativesmallnative).getVisibility());
        View small = ad(main, R.id.small_native);
        assertEquals("Test Ad", headline(small));
        assertNotNull(small.findViewById(R.id.ad_notification_view));
        // The native ad now in AppState must be the one each following screen shows.
        NativeAd kept = AppState.nativeAd;

        assertEquals("Test Ad", headline(ad(open(FavoriteActivity.class), R.id.small_nativefav)));
        assertEquals("Test Ad", headline(ad(open(CompassActivity.class), R.id.small_nativecompass)));
        assertEquals("Test Ad", headline(ad(open(PlayStoreActivityMore.class), R.id.small_nativeplaystore)));
        assertSame(kept, AppState.nativeAd);

        // Opening ExitActivity loads the separate exitNativeAd; a click on the main screen's ad
        // then replaces nativeAd but leaves exitNativeAd unchanged.
        open(ExitActivity.class);
        NativeAd exitAd = AppState.exitNativeAd;
        small.findViewById(R.id.ad_headline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(kept, AppState.nativeAd);
        assertNotNull(exitAd);
        assertSame(exitAd, AppState.exitNativeAd);
    }

    @Test
    public void aBigSlotUsesTheBigLayoutAndAClickedAdIsReplaced() {
        // Only the native id is set, so the exit screen's big slot shows the native ad in the big
        // layout, which has the store field.
        AppState.nativeAdId = "native";
        ExitActivity exit = open(ExitActivity.class);
        View big = ad(exit, R.id.big_nativeexit);
        assertEquals("Google Play", ((TextView) big.findViewById(R.id.ad_store)).getText().toString());
        NativeAd first = AppState.exitNativeAd;
        // A click replaces both the ad in AppState and the view in the slot.
        big.findViewById(R.id.ad_headline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, AppState.exitNativeAd);
        assertNotSame(big, ad(exit, R.id.big_nativeexit));
    }

    @Test
    public void withoutAMediumIdTheNativeAdTakesTheSlotAndAFailedLoadIsRetriedNextTime() {
        // With no ids set, the big slot stays visible but empty and no ad is kept, so a later
        // screen with an id loads one and the exit screen then shows it.
        ExitActivity exit = open(ExitActivity.class);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.big_nativeexit).getVisibility());
        assertNull(ad(exit, R.id.big_nativeexit));
        assertNull(AppState.exitNativeAd);
        AppState.nativeAdId = "native";
        SavedRoutesActivity saved = open(SavedRoutesActivity.class);
        assertEquals("Test Ad", headline(ad(saved, R.id.big_nativesave)));
        assertEquals("Test Ad", headline(ad(open(ExitActivity.class), R.id.big_nativeexit)));
    }

    @Test
    public void theMediumRectangleIsMadeOnceAndMovedToTheNextScreen() {
        // With only the medium id set, one AdView is made on the saved-routes screen; opening
        // ExitActivity hides its big native slot and moves that same view in.
        AppState.mediumRectangleAdId = "medium";
        SavedRoutesActivity saved = open(SavedRoutesActivity.class);
        AdView medium = (AdView) ad(saved, R.id.mediumrecsave);
        ExitActivity exit = open(ExitActivity.class);
        assertEquals(View.GONE, exit.findViewById(R.id.big_nativeexit).getVisibility());
        assertSame(medium, ad(exit, R.id.mediumrecexit));
        // The view is moved, not copied: a view has only one parent, so the earlier slot ends up
        // empty.
        assertNull(ad(saved, R.id.mediumrecsave));
    }

    @Test
    public void theBannerIsMadeOnceAndMovedToTheNextScreen() {
        AppState.bannerAdUnitId = "banner";
        NearByPlaceActivity near = open(NearByPlaceActivity.class);
        AdView banner = (AdView) ad(near, R.id.mediumrecnear);
        assertEquals("Test Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        ViewGroup bottom = open(SearchLocationActivity.class).findViewById(R.id.relative_bottomsearch);
        // The search screen appends the moved banner as the last child of relative_bottomsearch,
        // not into a slot of its own.
        assertSame(banner, bottom.getChildAt(bottom.getChildCount() - 1));
        assertNull(ad(near, R.id.mediumrecnear));
    }
}
