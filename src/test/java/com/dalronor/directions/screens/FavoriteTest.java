/*
 * Tests the favorites screen, which keeps a home place and a work place in the Navigation shared
 * preferences under Home_Key and Work_Key. Tapping an empty slot opens the search panel; tapping a
 * slot that already has a value opens an edit card, which leads on to the panel. saveTyped types
 * into the panel's field and presses its save button. The value is then stored and shown in that
 * slot's label.
 */
package com.dalronor.directions.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import com.dalronor.directions.R;
import com.dalronor.directions.TestSupport;
import com.dalronor.directions.activity.FavoriteActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private FavoriteActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        // This is the same preferences file the screen reads, so values written here before launch
        // appear in its labels.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Navigation", Context.MODE_PRIVATE);
    }

    private void launch() {
        activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void saveTyped(String place) {
        ((TextView) view(R.id.et_searchhome)).setText(place);
        // img_close_home saves for whichever slot opened the panel, not only for home.
        view(R.id.img_close_home).performClick();
    }

    @Test
    public void savesHomeFromEditPanel() {
        // commit writes at once, so the value is in place before launch reads it.
        prefs.edit().putString("Work_Key", "Office").commit();
        launch();
        assertEquals("Office", ((TextView) view(R.id.work_add)).getText().toString());
        view(R.id.li_home).performClick();
        // Home has no saved value, so the tap opens the search panel directly.
        assertEquals(View.VISIBLE, view(R.id.bottom_view_favorites1).getVisibility());
        saveTyped("Paris");
        assertEquals("Paris", prefs.getString("Home_Key", null));
        assertEquals("Paris", ((TextView) view(R.id.home_add)).getText().toString());
        assertEquals(View.GONE, view(R.id.bottom_view_favorites1).getVisibility());
        view(R.id.img_backfavorite).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySaveToastsAndKeepsPreferences() {
        launch();
        view(R.id.li_work).performClick();
        // An empty save toasts and leaves Work_Key absent, not stored as an empty string.
        saveTyped("");
        assertEquals("Enter Search Location", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("Work_Key"));
    }

    @Test
    public void editCardEditsEachSlotUnderItsOwnKeyAndCancelHidesIt() {
        prefs.edit().putString("Home_Key", "Paris").putString("Work_Key", "Office").commit();
        launch();
        // Each pair is the slot to tap and the label it fills. Both slots already hold values, so
        // the edit card shows first.
        for (int[] slot : new int[][]{{R.id.li_home, R.id.home_add}, {R.id.li_work, R.id.work_add}}) {
            view(slot[0]).performClick();
            assertEquals(View.VISIBLE, view(R.id.bottom_edit).getVisibility());
            assertEquals(View.GONE, view(R.id.bottom_view_favorites1).getVisibility());
            view(R.id.card_edit).performClick();
            assertEquals(View.GONE, view(R.id.bottom_edit).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.bottom_view_favorites1).getVisibility());
            // The resource id is added to the text so each slot gets a distinct value, e.g. "New "
            // plus the li_home id, which must land under Home_Key only.
            saveTyped("New " + slot[0]);
            assertEquals("New " + slot[0], ((TextView) view(slot[1])).getText().toString());
        }
        assertEquals("New " + R.id.li_home, prefs.getString("Home_Key", null));
        assertEquals("New " + R.id.li_work, prefs.getString("Work_Key", null));
        view(R.id.li_home).performClick();
        // Cancel hides the edit card without opening the panel.
        view(R.id.card_cancel).performClick();
        assertEquals(View.GONE, view(R.id.bottom_edit).getVisibility());
    }

    @Test
    public void doneClosesPanelAndSuggestionHidesKeyboard() {
        launch();
        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.et_searchhome);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view(R.id.li_home).performClick();
        imm.showSoftInput(search, 0);
        // The keyboard is shown by hand so that its hiding can be observed.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        search.showDropDown();
        // Idling the main looper lets the drop-down fill before an entry is selected.
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(0);
        search.performCompletion();
        // Picking a suggestion hides the soft keyboard; Done then hides the panel.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        view(R.id.txt_donehome).performClick();
        assertEquals(View.GONE, view(R.id.bottom_view_favorites1).getVisibility());
    }
}
