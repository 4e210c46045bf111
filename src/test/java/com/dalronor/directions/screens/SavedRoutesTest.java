/*
 * Checks the saved-routes screen against the searches table that the search screen fills. Routes
 * are saved through SearchLocationActivity as a user would save them. SavedRoutesActivity is then
 * opened, and the test polls until its list shows the expected number of rows before reading,
 * tapping or deleting them. stored reads the remaining destinations back so the list and the table
 * can be compared.
 */
package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.SavedRoutesActivity;
import com.dalronor.directions.activity.SearchLocationActivity;
import app.db.SearchDbHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedRoutesTest {
    private SavedRoutesActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    /** Saves a route as a user does: the search screen's start navigation. */
    private static void save(String source, String dest) {
        // A fresh search screen is built for each save, so each call adds exactly one row.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search_source)).setText(source);
        ((TextView) search.findViewById(R.id.et_search_dest)).setText(dest);
        search.findViewById(R.id.startmap).performClick();
    }

    /**
     * Polls until exactly rows children are laid out, so later lookups by index find them; open(0)
     * waits for an empty list.
     */
    private void open(int rows) throws Exception {
        activity = Robolectric.buildActivity(SavedRoutesActivity.class).setup().get();
        list = activity.findViewById(R.id.saved_recyclerview);
        TestSupport.idleUntil(() -> list.getChildCount() == rows);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private String tap(int row) {
        list.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private String stored() {
        // group_concat joins the destinations with commas. With no rows left it yields NULL, so
        // stored returns null, as the last delete expects.
        Cursor rows = new SearchDbHelper(activity).getReadableDatabase()
                .rawQuery("SELECT group_concat(destination) FROM searches", null);
        rows.moveToFirst();
        String dests = rows.getString(0);
        rows.close();
        return dests;
    }

    @Test
    public void listsEverySavedRouteAndTapOpensDirections() throws Exception {
        save("Paris", "Lyon");
        save("Leeds Station", "Marks & Spencer Briggate");
        open(2);
        // Rows are listed in save order, so index 1 is the second route. Its URL encodes spaces as
        // %20 and & as %26.
        assertEquals("Leeds Station", text(1, R.id.source_recycler_item));
        assertEquals("Marks & Spencer Briggate", text(1, R.id.dest_recycler_item));
        assertTrue(text(1, R.id.date_recycler_item).matches("\\d\\d-\\d\\d-\\d{4} .+"));
        // The empty-state image stays hidden while any row is listed.
        assertEquals(View.GONE, activity.findViewById(R.id.imagesavedroute).getVisibility());
        assertEquals("http://maps.google.com/maps?saddr=Leeds%20Station&daddr=Marks%20%26%20Spencer%20Briggate", tap(1));
        activity.findViewById(R.id.img_backsaved).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesThatRouteAndTheLastShowsEmptyState() throws Exception {
        save("Paris", "Lyon");
        save("Rome", "Milan");
        open(2);
        // Deleting row 0 removes the Paris to Lyon route from both the list and the table, leaving
        // Milan as the only stored destination.
        list.getChildAt(0).findViewById(R.id.deletelinear).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Rome", text(0, R.id.source_recycler_item));
        assertEquals("http://maps.google.com/maps?saddr=Rome&daddr=Milan", tap(0));
        assertEquals("Milan", stored());
        assertEquals(View.GONE, activity.findViewById(R.id.imagesavedroute).getVisibility());
        list.getChildAt(0).findViewById(R.id.deletelinear).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() == 0);
        // After the last delete the table is empty and the empty-state image shows again.
        assertNull(stored());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagesavedroute).getVisibility());
    }

    @Test
    public void afterADatabaseUpgradeRoutesAreSavedAndListedAgain() throws Exception {
        save("Paris", "Lyon");
        SearchDbHelper helper = new SearchDbHelper(RuntimeEnvironment.getApplication());
        // onUpgrade from 1 to 2 is called directly. Afterwards only the route saved after it is
        // listed, so the earlier row does not survive.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        save("Rome", "Milan");
        open(1);
        assertEquals("Rome", text(0, R.id.source_recycler_item));
    }

    @Test
    public void noRowsShowsEmptyStateAndReviewLeavesScreenAlone() throws Exception {
        // With no saved routes the empty state shows, no Intent is started and the screen stays
        // open.
        open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagesavedroute).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
