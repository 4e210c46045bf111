/*
 * Clears the activity's searchView, shows one of two layouts and hides the other, then attaches a
 * FavoriteSaveClickListener to toggleButton for the layout left visible. Action 0 shows
 * primaryLayout and passes it with save mode 3; any other action shows secondaryLayout and passes
 * it with save mode 2. The layouts are taken by position, so callers choose which view ends up
 * visible by the order in which they pass them.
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

public final class FavoriteToggleListener implements View.OnClickListener {
    /**
     * Only 0 is tested; every other value runs the default branch.
     */
    public final int action;
    public final FavoriteActivity activity;
    public final LinearLayout primaryLayout;
    public final LinearLayout secondaryLayout;
    public final ImageView toggleButton;
    public final TextView labelView;
    public final SharedPreferences preferences;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                LinearLayout primaryLayout = this.primaryLayout;
                LinearLayout secondaryLayout = this.secondaryLayout;
                ImageView toggleButton = this.toggleButton;
                TextView labelView = this.labelView;
                SharedPreferences sharedPreferences = this.preferences;
                // Fails fast when preferences is null, before any view is touched.
                Intrinsics.checkNotNullParameter(sharedPreferences, "$sharedPreferences");
                // The clear is skipped when the activity has no searchView, but the layouts still
                // swap.
                AutoCompleteTextView autoCompleteTextView = activity.searchView;
                if (autoCompleteTextView != null) {
                    autoCompleteTextView.setText("");
                }
                primaryLayout.setVisibility(View.VISIBLE);
                secondaryLayout.setVisibility(View.GONE);
                // The save listener replaces any earlier listener on toggleButton, since a view
                // holds one click listener.
                toggleButton.setOnClickListener(new FavoriteSaveClickListener(activity, toggleButton, labelView, primaryLayout, sharedPreferences, 3));
                break;
            }
            default: {
                LinearLayout primaryLayout = this.primaryLayout;
                LinearLayout secondaryLayout = this.secondaryLayout;
                ImageView toggleButton = this.toggleButton;
                TextView labelView = this.labelView;
                SharedPreferences sharedPreferences = this.preferences;
                Intrinsics.checkNotNullParameter(sharedPreferences, "$sharedPreferences");
                AutoCompleteTextView autoCompleteTextView = activity.searchView;
                if (autoCompleteTextView != null) {
                    autoCompleteTextView.setText("");
                }
                // Mirror of case 0: for example, when built with (formLayout, listLayout) it hides
                // formLayout, shows listLayout and hands listLayout to the save listener.
                primaryLayout.setVisibility(View.GONE);
                secondaryLayout.setVisibility(View.VISIBLE);
                toggleButton.setOnClickListener(new FavoriteSaveClickListener(activity, toggleButton, labelView, secondaryLayout, sharedPreferences, 2));
                break;
            }
        }
    }

    public FavoriteToggleListener(
            FavoriteActivity activity,
            LinearLayout primaryLayout,
            LinearLayout secondaryLayout,
            ImageView toggleButton,
            TextView labelView,
            SharedPreferences preferences,
            int action
    ) {
        this.action = action;
        this.activity = activity;
        this.primaryLayout = primaryLayout;
        this.secondaryLayout = secondaryLayout;
        this.toggleButton = toggleButton;
        this.labelView = labelView;
        this.preferences = preferences;
    }
}
