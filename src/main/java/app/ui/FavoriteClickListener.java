/*
 * Switches the favorites screen between a list layout and a form layout, depending on whether the
 * search field is empty, and installs the listener for the next step. With empty text it clears
 * the activity's searchView, shows listLayout, hides formLayout and attaches a
 * FavoriteSaveClickListener to searchButton. With text it shows formLayout, hides listLayout and
 * attaches a FavoriteToggleListener to clearButton. The action value decides which mode numbers
 * and which layout order are passed to those listeners.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalronor.directions.activity.FavoriteActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteClickListener implements View.OnClickListener {
    /**
     * 0 takes the first branch; any other value takes the default branch, which passes mode 1 to
     * the save listener and swaps the layout order given to the toggle listener.
     */
    public final int action;
    public final TextView searchField;
    public final FavoriteActivity favoriteActivity;
    public final LinearLayout listLayout;
    public final LinearLayout formLayout;
    public final ImageView searchButton;
    public final ImageView clearButton;
    public final SharedPreferences preferences;

    @Override
    public final void onClick(View view) {
        // The field's current text is read on each click, so the branch is decided at click time,
        // not at construction.
        switch (action) {
            case 0: {
                TextView searchField = this.searchField;
                FavoriteActivity favoriteActivity = this.favoriteActivity;
                LinearLayout listLayout = this.listLayout;
                LinearLayout formLayout = this.formLayout;
                ImageView searchButton = this.searchButton;
                ImageView clearButton = this.clearButton;
                SharedPreferences preferences = this.preferences;
                // Fails fast when preferences is null, before any view is changed.
                Intrinsics.checkNotNullParameter(preferences, "$sharedPreferences");
                if (Intrinsics.areEqual(searchField.getText().toString(), "")) {
                    AutoCompleteTextView autoCompleteTextView = favoriteActivity.searchView;
                    // searchView may be null. The clear is then skipped, but the layout swap
                    // still happens.
                    if (autoCompleteTextView != null) {
                        autoCompleteTextView.setText("");
                    }
                    listLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    searchButton.setOnClickListener(new FavoriteSaveClickListener(favoriteActivity, searchButton, searchField, listLayout, preferences, 0));
                    break;
                } else {
                    formLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    // Passes listLayout as primary and formLayout as secondary with mode 0, so the
                    // toggle's case 0 later shows listLayout and hides formLayout.
                    clearButton.setOnClickListener(new FavoriteToggleListener(favoriteActivity, listLayout, formLayout, searchButton, searchField, preferences, 0));
                    break;
                }
            }
            default: {
                TextView searchField = this.searchField;
                LinearLayout listLayout = this.listLayout;
                LinearLayout formLayout = this.formLayout;
                ImageView searchButton = this.searchButton;
                ImageView clearButton = this.clearButton;
                SharedPreferences sharedPreferences = this.preferences;
                Intrinsics.checkNotNullParameter(sharedPreferences, "$sharedPreferences");
                if (Intrinsics.areEqual(searchField.getText().toString(), "")) {
                    AutoCompleteTextView autoCompleteTextView = favoriteActivity.searchView;
                    if (autoCompleteTextView != null) {
                        autoCompleteTextView.setText("");
                    }
                    listLayout.setVisibility(View.VISIBLE);
                    formLayout.setVisibility(View.GONE);
                    // Same as the first branch, except that the save listener gets mode 1 instead
                    // of 0.
                    searchButton.setOnClickListener(new FavoriteSaveClickListener(favoriteActivity, searchButton, searchField, listLayout, sharedPreferences, 1));
                    break;
                } else {
                    formLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    // Order swapped and mode 1: the toggle's default branch hides its primary
                    // (formLayout) and shows its secondary (listLayout), so with either action a
                    // later clear click ends with the list shown and the form hidden.
                    clearButton.setOnClickListener(new FavoriteToggleListener(favoriteActivity, formLayout, listLayout, searchButton, searchField, sharedPreferences, 1));
                    break;
                }
            }
        }
    }

    public FavoriteClickListener(
            TextView searchField,
            FavoriteActivity favoriteActivity,
            LinearLayout listLayout,
            LinearLayout formLayout,
            ImageView searchButton,
            ImageView clearButton,
            SharedPreferences preferences,
            int action
    ) {
        this.action = action;
        this.searchField = searchField;
        this.favoriteActivity = favoriteActivity;
        this.listLayout = listLayout;
        this.formLayout = formLayout;
        this.searchButton = searchButton;
        this.clearButton = clearButton;
        this.preferences = preferences;
    }
}
