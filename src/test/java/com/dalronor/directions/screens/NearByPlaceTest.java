/*
 * Exercises the nearby-places grid, where each tile opens either a maps search for a place type or
 * a store page for a promoted app. tap scrolls a position into view, clicks its tile and returns
 * the data of the Intent the screen started, or null if nothing was started.
 */
package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.NearByPlaceActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NearByPlaceTest {
    private NearByPlaceActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        activity = Robolectric.buildActivity(NearByPlaceActivity.class).setup().get();
        grid = activity.findViewById(R.id.rvplaceTypeList);
    }

    private String tap(int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for
        // positions that are not laid out, and the grid has 33 entries.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void gridOfPlacesOpensMapsQuery() {
        assertEquals(33, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Position 15 sends the place name as the q parameter unencoded, with its space left as
        // is.
        assertEquals("http://maps.google.co.in/maps?q=Gas Station", tap(15));
        activity.findViewById(R.id.img_backnear).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placeWithoutMapsAppToasts() {
        // With activity checking on, starting an Intent that no app handles throws. The screen
        // toasts instead and no Intent is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(0));
        assertEquals("Please install a maps application", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void promotedAppsOpenTheirStorePages() {
        // These four positions are app tiles inside the place grid; each opens the store details
        // page for the package at the same index.
        int[] positions = {4, 9, 16, 25};
        String[] packages = {"com.policephotosuit.police.uniform.photoeditor",
                "com.slideshow.videomaker.download.trimmer.tiktikvideoeditor",
                "destiny.video.music.mediaplayer.videoapp.videoplayer",
                "tiktikvideomaker.photovideomaker.videoeditor"};
        for (int i = 0; i < positions.length; i++) {
            assertEquals("https://play.google.com/store/apps/details?id=" + packages[i], tap(positions[i]));
        }
    }
}
