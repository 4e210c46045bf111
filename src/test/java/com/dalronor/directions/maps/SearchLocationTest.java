/*
 * Drives the search screen through Robolectric with the fine-location permission granted. Each
 * test types into the source and destination fields and clicks buttons, then checks the URL the
 * screen sends out, the rows in the searches table, any toasts and which field has focus. App
 * state is reset before every test, so each one starts with an empty history table. The helpers
 * fix, idle and next are shared with the other map tests.
 */
package com.dalronor.directions.maps;

import static com.dalronor.directions.maps.MapsActivityTest.fix;
import static com.dalronor.directions.maps.MapsActivityTest.idle;
import static com.dalronor.directions.maps.MapsActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.SearchLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.SearchDbHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationTest {
    /**
     * Replaced whenever open relaunches the screen, so click always acts on the newest instance.
     */
    private SearchLocationActivity search;
    /**
     * Rebound by every open call, so after a relaunch these point at the new screen's fields, not
     * the old ones.
     */
    private AutoCompleteTextView source;
    private AutoCompleteTextView dest;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A bare Intent with no extras gives the plain screen; the voice test passes its own
        // extras.
        search = open(new Intent());
    }

    private SearchLocationActivity open(Intent intent) {
        // setClass changes the caller's Intent in place, so any extras it already carries are
        // kept.
        intent.setClass(RuntimeEnvironment.getApplication(), SearchLocationActivity.class);
        SearchLocationActivity activity = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        source = activity.findViewById(R.id.et_search_source);
        dest = activity.findViewById(R.id.et_search_dest);
        return activity;
    }

    private void fill(String from, String to) {
        source.setText(from);
        dest.setText(to);
    }

    private void click(int id) {
        search.findViewById(id).performClick();
        // idle runs after every click so that work the click posts has finished before the
        // asserts.
        idle();
    }

    @Test
    public void startNavigationSavesSearchSendsDirectionsAndListsIt() {
        // The padded source and the ampersand in the destination show two different treatments
        // below.
        fill(" Paris ", "Marks & Spencer");
        click(R.id.startmap);
        // The sent URL keeps the text exactly as typed, percent-encoded: " Paris " becomes
        // %20Paris%20 and & becomes %26. The stored row holds the trimmed text.
        assertEquals("http://maps.google.com/maps?saddr=%20Paris%20&daddr=Marks%20%26%20Spencer", next(search));
        // Both fields are emptied once navigation starts.
        assertEquals("", source.getText().toString());
        assertEquals("", dest.getText().toString());
        Cursor row = new SearchDbHelper(search).getReadableDatabase()
                .rawQuery("SELECT source, destination, date FROM searches", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Paris", row.getString(0));
        assertEquals("Marks & Spencer", row.getString(1));
        // The date is expected as dd-dd-yyyy hh:mm:ss followed by one more non-blank token.
        assertTrue(row.getString(2).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d \\S+"));
        row.close();

        // Relaunching reads the history back; idle lets the list lay out before its first child is
        // read.
        search = open(new Intent());
        RecyclerView history = search.findViewById(R.id.search_recyclerview);
        idle();
        TextView to = history.getChildAt(0).findViewById(R.id.dest_recycler_item);
        assertEquals("Marks & Spencer", to.getText().toString());
        history.getChildAt(0).performClick();
        // The history row builds its URL from the stored, trimmed values, so saddr is now Paris
        // without %20, while & is still encoded.
        assertEquals("http://maps.google.com/maps?saddr=Paris&daddr=Marks%20%26%20Spencer", next(search));
    }

    @Test
    public void deleteRemovesThatRowAndCloseClearsDestination() {
        // Two routes are saved in order, Lyon then Nice, both from Paris.
        for (String to : new String[] {"Lyon", "Nice"}) {
            fill("Paris", to);
            click(R.id.startmap);
        }
        search = open(new Intent());
        RecyclerView history = search.findViewById(R.id.search_recyclerview);
        idle();
        // Row 0 is Lyon, the older save. Deleting it leaves Nice as the only entry in both the
        // list and the table.
        history.getChildAt(0).findViewById(R.id.deletelinear).performClick();
        idle();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Nice", ((TextView) history.getChildAt(0).findViewById(R.id.dest_recycler_item)).getText().toString());
        history.getChildAt(0).performClick();
        assertEquals("http://maps.google.com/maps?saddr=Paris&daddr=Nice", next(search));
        Cursor rows = new SearchDbHelper(search).getReadableDatabase().rawQuery("SELECT destination FROM searches", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Nice", rows.getString(0));
        rows.close();
        dest.setText("Rome");
        // img_close_dest clears only the destination field.
        click(R.id.img_close_dest);
        assertEquals("", dest.getText().toString());
    }

    @Test
    public void startNavigationWithAnEmptyFieldToastsAndFocusesIt() {
        dest.setText("Rome");
        click(R.id.startmap);
        // With the source empty, the screen toasts and moves focus to the source field.
        assertEquals("Please Enter Location", ShadowToast.getTextOfLatestToast());
        assertTrue(source.hasFocus());
        fill("Rome", "");
        click(R.id.startmap);
        // The empty destination toasts too, making two toasts, and focus moves to dest. Neither
        // attempt sends a URL or writes a row.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dest.hasFocus());
        assertNull(next(search));
        assertEquals(0, new SearchDbHelper(search).getReadableDatabase()
                .rawQuery("SELECT * FROM searches", null).getCount());
    }

    @Test
    public void swapExchangesTheTextsUnlessBothAreEmpty() {
        // With both fields empty, the swap toasts and changes nothing.
        click(R.id.imgSwipe);
        assertEquals("Please Enter Location", ShadowToast.getTextOfLatestToast());
        fill("Paris", "Rome");
        click(R.id.imgSwipe);
        assertEquals("Rome", source.getText().toString());
        assertEquals("Paris", dest.getText().toString());
        // If only one field is empty, the swap still happens and no toast is shown, so the count
        // stays at 1 from the first click.
        fill("", "Rome");
        click(R.id.imgSwipe);
        assertEquals("Rome", source.getText().toString());
        assertEquals("", dest.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void voiceNoteFillsDestinationAndFieldsShareSuggestions() {
        search = open(new Intent().putExtra("VoiceNote", "Berlin"));
        assertEquals("Berlin", dest.getText().toString());
        assertEquals("", source.getText().toString());
        // Both fields use one shared suggestion adapter; item 1 is checked as a known entry.
        assertSame(source.getAdapter(), dest.getAdapter());
        assertEquals("Albania", source.getAdapter().getItem(1));
    }

    @Test
    public void currentLocationButtonPutsTheFixInSource() {
        // The fix at 12.5,-3.25 is written into the source field as "lat,lng" text, and a Current
        // Position marker is placed on the map.
        fix(12.5, -3.25);
        click(R.id.img_searchclose_source);
        assertEquals("12.5,-3.25", source.getText().toString());
        assertEquals("Current Position", search.map.getMarkers().get(0).getTitle());
    }

    @Test
    public void backClosesTheScreen() {
        click(R.id.img_backsearch);
        assertTrue(search.isFinishing());
    }
}
