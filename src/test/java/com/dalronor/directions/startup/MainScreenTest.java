/*
 * Tests MainActivity's own startup handling. Config answers fed to SharedCallback follow the same
 * rules as the splash answer, using the helpers imported from SplashTest. A redirect answer opens
 * the store page and finishes. Screen height decides which native or banner slot is filled. The
 * location permission screen and the offline dialog with its connectivity receiver are covered
 * too. Each test resets AppState and starts the stub server. main(granted) grants location before
 * building or not, which decides whether the permission layout or the menu appears.
 */
package com.dalronor.directions.startup;

import static com.dalronor.directions.startup.SplashTest.assertIds;
import static com.dalronor.directions.startup.SplashTest.assertStored;
import static com.dalronor.directions.startup.SplashTest.config;
import static com.dalronor.directions.startup.SplashTest.ids;
import static com.dalronor.directions.startup.SplashTest.setIds;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppState;
import app.callback.SharedCallback;
import stubserver.StubServer;

/** Jobs 3 (main-screen config response), 4 (permission screen) and 5 (offline). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Order matters: the permission request is compared against this array element by element.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity main(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainConfigResponseFollowsTheSplashRules() throws Exception {
        MainActivity main = main(true);
        // Every id is preloaded with "old" so unchanged ids can be told apart from cleared ones.
        setIds("old");
        // A malformed body and an answer whose ads_click is not a number both leave the ids at
        // "old" and configFetched false.
        new SharedCallback(main).onResponse("{bad");
        new SharedCallback(main).onResponse(config("on", "\"ads_click\":\"x\",\"google_banner\":\"b\""));
        assertIds("old");
        assertFalse(AppState.configFetched);
        // A valid "on" answer stores the ids as assertStored expects and marks the config as
        // fetched.
        new SharedCallback(main).onResponse(config("on", ids()));
        assertStored();
        assertTrue(AppState.configFetched);
        // Any status other than "on" clears every id to the empty string.
        new SharedCallback(main).onResponse(config("off", ids()));
        assertIds("");
        setIds("old");
        // Leaving out ads_status also clears the ids.
        new SharedCallback(main).onResponse(config(null, ids()));
        assertIds("");
    }

    @Test
    public void mainConfigRedirectOpensStorePageClearsIdsAndFinishes() throws Exception {
        MainActivity main = main(true);
        setIds("old");
        // The redirect is followed even with status "off": ids are cleared, the other package's
        // store page opens and the screen finishes.
        new SharedCallback(main).onResponse(config("off", "\"redirect\":\"com.other.app\""));
        assertIds("");
        assertEquals("https://play.google.com/store/apps/details?id=com.other.app",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shortScreenGetsTheSmallNativeSlot() {
        MainActivity main = main(true);
        AppState.nativeBannerAdId = "native-banner";
        // The default screen height counts as short, so the small native slot is used.
        new SharedCallback(main).onResponse(config("on", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.smallNativeLayout.getVisibility());
        assertEquals(View.GONE, main.bigNativeLayout.getVisibility());
        assertTrue(main.smallNativeContainer.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void tallScreenGetsTheBannerIdInTheMediumBannerElseTheBigNativeAd() {
        MainActivity main = main(true);
        ViewGroup medium = main.findViewById(R.id.mediumrecmain);
        AppState.nativeAdId = "native";
        new SharedCallback(main).onResponse(config("on", "\"google_mediam_rectengle\":\"m\""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.smallNativeLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bigNativeLayout.getVisibility());
        assertTrue(main.bigNativeContainer.getChildAt(0) instanceof NativeAdView);
        // A medium-rectangle id alone leaves the medium container empty; only the banner id fills
        // it.
        assertEquals(0, medium.getChildCount());
        new SharedCallback(main).onResponse(config("on", "\"google_banner\":\"b\""));
        shadowOf(Looper.getMainLooper()).idle();
        // Once google_banner is given, the medium container holds an AdView using that banner id
        // "b".
        assertEquals("b", ((AdView) medium.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void permissionScreenAsksForLocationThenShowsTheMenu() {
        MainActivity main = main(false);
        assertEquals(View.VISIBLE, main.permissionLayout.getVisibility());
        assertEquals(View.GONE, main.mainLayout.getVisibility());
        main.findViewById(R.id.privacy_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        shadowOf(app).grantPermissions(LOCATION);
        // Both results 0 are PERMISSION_GRANTED, so the menu replaces the permission layout.
        main.onRequestPermissionsResult(request.requestCode, LOCATION, new int[] {0, 0});
        assertEquals(View.VISIBLE, main.mainLayout.getVisibility());
        assertEquals(View.GONE, main.permissionLayout.getVisibility());
    }

    @Test
    public void offlineDialogRetryToastsUntilOnlineThenClosesAndTheReceiverGoesWithTheScreen() {
        // The shadow's default network is saved so it can be restored to simulate coming back
        // online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(LOCATION);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Retrying while offline toasts and keeps the dialog open.
        dialog.findViewById(R.id.internetret).performClick();
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.internetret).performClick();
        assertFalse(dialog.isShowing());
        // The connectivity receiver lives as long as the screen and is unregistered when it is
        // destroyed.
        assertTrue(networkReceiverRegistered());
        screen.destroy();
        assertFalse(networkReceiverRegistered());
    }

    private boolean networkReceiverRegistered() {
        // Scans every receiver registered on the application for the activity's NetworkReceiver
        // type.
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof MainActivity.NetworkReceiver);
    }

    @Test
    public void connectivityBroadcastWhileOnlineClosesDialogAndRunsOnlineStart() throws Exception {
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While offline, startup sends nothing to the server.
        assertTrue(server.requests().isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast, now online, closes the dialog and starts the online startup
        // path.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // That startup path includes the store update check for the app's own package.
        TestSupport.idleUntil(() -> server.requests().contains("GET /store/latest?id=com.dalronor.directions"));
    }
}
