/*
 * Drives the main map screen under Robolectric with fine location granted, and checks the
 * current-location marker, the search and voice buttons, the home and work shortcuts, the saved
 * favorites list and the interstitial shown once the click count reaches its threshold. Static
 * helpers feed GPS fixes, cut the network, drain the main looper and name the next started intent,
 * while click and clickThroughAd press a view on the screen opened in setUp. AppState is reset
 * before each test; tests that expect an ad first raise the process to RESUMED and set an ad unit,
 * and tearDown lowers the process to CREATED again.
 */
package com.dalronor.directions.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.FavoriteActivity;
import com.dalronor.directions.activity.MapsActivity;
import com.dalronor.directions.activity.SearchLocationActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.ads.AppState;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /**
     * Built in setUp; a test that needs a second instance opens one separately.
     */
    private MapsActivity maps;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        // The my-location layer depends on this permission when the screen opens, as the denied
        // test shows by revoking it before opening a second instance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        maps = open();
    }

    @After
    public void tearDown() {
        // Puts the process back below the foreground, so a RESUMED state set by one test does not
        // carry into the next.
        TestSupport.processState(Lifecycle.State.CREATED);
    }

    static <T> T service(String name) {
        // Unchecked cast; the caller's target type chooses the service type.
        return (T) RuntimeEnvironment.getApplication().getSystemService(name);
    }

    static MapsActivity open() {
        return Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    /** The host hands the GPS provider a fix. */
    static void fix(double lat, double lng) {
        LocationManager manager = service(Context.LOCATION_SERVICE);
        // The provider must be enabled for the simulated fix to reach the screen's listener.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Drains the main looper so the screen's location callback has run before the caller
        // checks anything.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        ConnectivityManager manager = service(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        // Prefers the target class name and then the data URI, so tests compare either a screen
        // name or a maps URL; the full intent text is the last fallback.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getData() != null ? intent.getDataString() : intent.toString();
    }

    private void click(int id) {
        maps.findViewById(id).performClick();
        idle();
    }

    private void clickThroughAd(int id) {
        maps.findViewById(id).performClick();
        // Waits for the interstitial to show and then close, tracked through AppState.isAdShowing,
        // before the caller checks the next screen.
        TestSupport.adShownThenClosed(maps, () -> AppState.isAdShowing);
    }

    @Test
    public void firstFixMarksCurrentLocationAndButtonTurnsLayerOn() {
        GoogleMap map = maps.googleMap;
        // The layer is on before any fix arrives.
        assertTrue(map.isMyLocationEnabled());
        fix(48.85, 2.35);
        Marker marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals("Current Location", marker.getTitle());
        assertEquals(48.85, marker.getPosition().latitude, 0);
        // The first fix centres the camera on itself at zoom 16 and stores the coordinates on the
        // activity.
        assertEquals(16f, map.getCameraPosition().zoom, 0);
        assertEquals(2.35, map.getCameraPosition().target.longitude, 0);
        assertEquals(48.85, maps.latitude, 0);
        assertEquals(2.35, maps.longitude, 0);
        // The first fix turns the layer off.
        assertFalse(map.isMyLocationEnabled());
        fix(50.5, 3.5);
        // A later fix does not move the marker while the layer is off.
        assertEquals(48.85, map.getMarkers().get(0).getPosition().latitude, 0);
        maps.findViewById(R.id.li_navigation_share).performClick();
        // The share button turns the layer back on; once the looper runs, the single marker moves
        // to the latest fix at 50.5 instead of a second marker being added.
        assertTrue(map.isMyLocationEnabled());
        idle();
        assertEquals(1, map.getMarkers().size());
        assertEquals(50.5, map.getMarkers().get(0).getPosition().latitude, 0);
    }

    @Test
    public void withoutPermissionTheLayerStaysOff() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity denied = open();
        // The denied screen is a second instance, opened after the permission was revoked.
        assertFalse(denied.googleMap.isMyLocationEnabled());
        fix(1, 1);
        // Without the permission, a fix adds no marker.
        assertTrue(denied.googleMap.getMarkers().isEmpty());
    }

    @Test
    public void searchButtonOpensSearchScreen() {
        click(R.id.li_search_map);
        assertEquals(SearchLocationActivity.class.getName(), next(maps));
    }

    @Test
    public void searchButtonOfflineToasts() {
        offline();
        click(R.id.li_search_map);
        assertNull(next(maps));
        // Offline, the search button shows a toast instead of opening a screen.
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = TestSupport.UnshownAd.class)
    public void anAdThatFailsToShowStillOpensTheScreen() {
        TestSupport.processState(Lifecycle.State.RESUMED);
        AppState.interstitialAdId = "unit";
        int[] ids = {R.id.li_search_map, R.id.fav_home, R.id.fav_work};
        Class<?>[] screens = {SearchLocationActivity.class, FavoriteActivity.class, FavoriteActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Setting the count to the threshold makes each press ask for an ad; the ad never
            // shows, and the screen opens anyway.
            AppState.clickCount = AppState.clickThreshold;
            click(ids[i]);
            assertFalse(AppState.isAdShowing);
            assertEquals(screens[i].getName(), next(maps));
        }
    }

    @Test
    public void searchPastThresholdShowsInterstitialFirst() {
        TestSupport.processState(Lifecycle.State.RESUMED);
        AppState.interstitialAdId = "unit";
        // One below the threshold: the first press opens search without an ad, and the second
        // press reaches the threshold and shows the ad first.
        AppState.clickCount = AppState.clickThreshold - 1;
        click(R.id.li_search_map);
        assertEquals(SearchLocationActivity.class.getName(), next(maps));
        clickThroughAd(R.id.li_search_map);
        assertEquals(SearchLocationActivity.class.getName(), next(maps));
        // After the ad the click count is back to 0, and a "mytime" entry has been written to
        // app_preferences.
        assertEquals(0, AppState.clickCount);
        assertTrue(maps.getSharedPreferences("app_preferences", 0).contains("mytime"));
    }

    @Test
    public void recognisedPhraseOpensSearchWithVoiceNote() {
        click(R.id.img_searchclose_map);
        ShadowActivity.IntentForResult request = shadowOf(maps).getNextStartedActivityForResult();
        // The voice button starts speech recognition and waits for a result.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Paris", "Parish")));
        shadowOf(maps).receiveResult(request.intent, Activity.RESULT_OK, data);
        Intent search = shadowOf(maps).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        // Only the first recognised phrase is passed on, under "VoiceNote".
        assertEquals("Paris", search.getStringExtra("VoiceNote"));
    }

    @Test
    public void cancelledOrEmptySpeechOpensNothing() {
        click(R.id.img_searchclose_map);
        Intent speech = shadowOf(maps).getNextStartedActivity();
        // Neither a cancelled result nor an OK result with an empty phrase list starts anything.
        shadowOf(maps).receiveResult(speech, Activity.RESULT_CANCELED, null);
        shadowOf(maps).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>()));
        assertNull(next(maps));
    }

    @Test
    public void noRecogniserToasts() {
        // With activity checking on, Robolectric throws when no activity handles the speech
        // intent, and the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.img_searchclose_map);
        assertEquals("Your device does not support STT.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedHomeAndWorkOpenDirectionsFromFix() {
        // commit writes synchronously, so the saved places are stored before the clicks.
        maps.getSharedPreferences("Navigation", 0).edit()
                .putString("Home_Key", "M&S").putString("Work_Key", "Marks & Spencer").commit();
        fix(48.5, 2.25);
        click(R.id.fav_home);
        // saddr is the latest fix as lat,lng, and daddr is the saved text URL-encoded, with & as
        // %26 and a space as %20.
        assertEquals("http://maps.google.com/maps?saddr=48.5,2.25&daddr=M%26S", next(maps));
        click(R.id.fav_work);
        assertEquals("http://maps.google.com/maps?saddr=48.5,2.25&daddr=Marks%20%26%20Spencer", next(maps));
    }

    @Test
    public void unsavedHomeAndWorkOpenFavorites() {
        click(R.id.fav_home);
        // With nothing saved, home and work open the favorites screen.
        assertEquals(FavoriteActivity.class.getName(), next(maps));
        click(R.id.fav_work);
        assertEquals(FavoriteActivity.class.getName(), next(maps));
        TestSupport.processState(Lifecycle.State.RESUMED);
        AppState.interstitialAdId = "unit";
        // Each shortcut also goes through the interstitial at the threshold and resets the count.
        for (int id : new int[] {R.id.fav_home, R.id.fav_work}) {
            AppState.clickCount = AppState.clickThreshold;
            clickThroughAd(id);
            assertEquals(FavoriteActivity.class.getName(), next(maps));
            assertEquals(0, AppState.clickCount);
        }
        offline();
        click(R.id.fav_work);
        // Offline, the work shortcut only shows a toast.
        assertNull(next(maps));
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast());
    }

    private static String label(RecyclerView list, int row) {
        // Reads the label of a row that is currently laid out in the list.
        return ((TextView) list.getChildAt(row).findViewById(R.id.textfav)).getText().toString();
    }

    @Test
    public void otherFavoritesAreSavedListedAndOpened() {
        View drawer = maps.findViewById(R.id.bottom_view_drawer);
        View panel = maps.findViewById(R.id.bottom_view_favorites);
        AutoCompleteTextView place = maps.findViewById(R.id.favedit);
        // The place field suggests country names, starting with Afghanistan.
        assertEquals("Afghanistan", place.getAdapter().getItem(0));
        click(R.id.fav_other);
        // fav_other swaps the bottom drawer for the favorites panel.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, drawer.getVisibility());
        click(R.id.img_donefav);
        // Saving with an empty field only shows a toast and keeps the panel open.
        assertEquals("Enter Search Location", ShadowToast.getTextOfLatestToast());
        place.setText("Paris");
        click(R.id.img_donefav);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // A saved place closes the panel and shows up as a row at once.
        assertEquals(1, ((RecyclerView) maps.findViewById(R.id.rv_favorites)).getChildCount());
        click(R.id.fav_other);
        place.setText("Marks & Spencer");
        click(R.id.img_donefav);
        assertEquals("[\"Paris\",\"Marks \\u0026 Spencer\"]",
                maps.getSharedPreferences("sharedPrefIncomeCategoryList", 0).getString("FavList", null));
        click(R.id.fav_other);
        // txt_donemap closes the panel without saving, so the stored list keeps its two entries.
        click(R.id.txt_donemap);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // A new instance rebuilds the list from preferences once the looper runs.
        MapsActivity again = open();
        RecyclerView list = again.findViewById(R.id.rv_favorites);
        idle();
        assertEquals(2, list.getChildCount());
        fix(1.5, 2.5);
        list.getChildAt(0).performClick();
        idle();
        // A row opens directions from the latest fix to that place.
        assertEquals("http://maps.google.com/maps?saddr=1.5,2.5&daddr=Paris", next(again));
        assertEquals("Paris", label(list, 0));
        assertEquals("Marks & Spencer", label(list, 1));
        list.getChildAt(1).performClick();
        // The second row's place is URL-encoded in daddr, as it is for the home shortcut.
        assertEquals("http://maps.google.com/maps?saddr=1.5,2.5&daddr=Marks%20%26%20Spencer", next(again));
    }
}
