package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.SavedRoutesActivity;
import app.db.SearchDbHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedRoutesTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    private static void save(String source, String dest, String date) {
        SearchDbHelper helper = new SearchDbHelper(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("source", source);
        row.put("destination", dest);
        row.put("date", date);
        helper.getWritableDatabase().insert("searches", null, row);
        helper.close();
    }

    @Test
    public void listsEverySavedRouteAndTapOpensDirections() throws Exception {
        save("Paris", "Lyon", "01-02-2024");
        save("Rome", "Milan", "03-04-2024");
        SavedRoutesActivity activity = Robolectric.buildActivity(SavedRoutesActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        RecyclerView list = activity.findViewById(R.id.saved_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Rome", ((TextView) second.findViewById(R.id.source_recycler_item)).getText().toString());
        assertEquals("Milan", ((TextView) second.findViewById(R.id.dest_recycler_item)).getText().toString());
        assertEquals("03-04-2024", ((TextView) second.findViewById(R.id.date_recycler_item)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.imagesavedroute).getVisibility());
        second.performClick();
        assertEquals("http://maps.google.com/maps?saddr=Rome&daddr=Milan",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.img_backsaved).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noRowsShowsEmptyStateAndReviewLeavesScreenAlone() throws Exception {
        SavedRoutesActivity activity = Robolectric.buildActivity(SavedRoutesActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagesavedroute).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
