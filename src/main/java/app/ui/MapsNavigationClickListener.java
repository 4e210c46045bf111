/*
 * Handles the home (action 0) and work (any other action) shortcuts on the map screen, using an
 * address saved in SharedPreferences under Home_Key or Work_Key. With a saved address it opens a
 * Google Maps directions URL from the activity's current latitude and longitude to that address.
 * With no saved address it opens FavoriteActivity, possibly after an interstitial ad driven by the
 * shared AppState click counter. The two branches differ only in the key they read.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalronor.directions.R;
import com.dalronor.directions.activity.FavoriteActivity;
import com.dalronor.directions.activity.MapsActivity;

import app.ads.AppState;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles navigation click actions for saved home/work locations.
 */
public final class MapsNavigationClickListener implements View.OnClickListener {

    public final int action;

    /**
     * Read on every click, so a newly saved address is used on the next press.
     */
    public final SharedPreferences preferences;

    public final MapsActivity activity;

    @Override
    public final void onClick(View view) {
        // Only 0 selects home; every other value selects work.
        switch (action) {
            case 0: {
                SharedPreferences sharedPreferences = preferences;
                MapsActivity mapsActivity = activity;
                Intrinsics.checkNotNullParameter(sharedPreferences, "$sharedPreferences");
                // An absent key gives "", and both that and null lead to the no-address path.
                String stringVal = sharedPreferences.getString("Home_Key", "");
                if (stringVal == null || stringVal.equals("")) {
                    AppState appState = AppState.INSTANCE;
                    // Only clicks without a saved address count toward the ad threshold;
                    // navigation clicks leave clickCount unchanged.
                    AppState.clickCount++;
                    // Offline, the user gets a toast and neither the ad nor FavoriteActivity.
                    if (appState.isNetworkAvailable(mapsActivity)) {
                        if (!AppState.interstitialAdId.equals("")) {
                            // Once clickCount exceeds clickThreshold, a non-cancelable loading
                            // dialog is shown, and MapsAdLoadCallback gets the dialog and the
                            // activity to handle the load result.
                            if (AppState.clickCount > AppState.clickThreshold) {
                                final Dialog dialog = new Dialog(mapsActivity);
                                View mDialogView = LayoutInflater.from(mapsActivity).inflate(R.layout.ad_load_dialog, null);
                                Intrinsics.checkNotNullExpressionValue(mDialogView, "from(this@MapsActivity)\n                                .inflate(R.layout.ad_load_dialog, null)");
                                dialog.setContentView(mDialogView);
                                dialog.setCancelable(false);
                                dialog.show();
                                // getWindow can return null, so the transparent background is set
                                // only when a window exists.
                                Window window = dialog.getWindow();
                                if (window != null) {
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                AdRequest request = new AdRequest.Builder().build();
                                Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
                                InterstitialAd.load(mapsActivity, AppState.interstitialAdId, request, new MapsAdLoadCallback(dialog, mapsActivity));
                            } else if (mapsActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                mapsActivity.startActivity(new Intent(mapsActivity, FavoriteActivity.class));
                            }
                        } else if (mapsActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                            mapsActivity.startActivity(new Intent(mapsActivity, FavoriteActivity.class));
                        }
                    } else {
                        Toast.makeText(mapsActivity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        mapsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + mapsActivity.latitude + "," + mapsActivity.longitude + "&daddr=" + Uri.encode(stringVal))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                SharedPreferences sharedPreferences = preferences;
                Intrinsics.checkNotNullParameter(sharedPreferences, "$sharedPreferences");
                // Work button: same logic as home, reading Work_Key instead.
                String stringVal = sharedPreferences.getString("Work_Key", "");
                if (stringVal == null || stringVal.equals("")) {
                    AppState appState = AppState.INSTANCE;
                    AppState.clickCount++;
                    if (appState.isNetworkAvailable(activity)) {
                        if (!AppState.interstitialAdId.equals("")) {
                            if (AppState.clickCount > AppState.clickThreshold) {
                                final Dialog dialog = new Dialog(activity);
                                View mDialogView = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null);
                                Intrinsics.checkNotNullExpressionValue(mDialogView, "from(this@MapsActivity)\n                                .inflate(R.layout.ad_load_dialog, null)");
                                dialog.setContentView(mDialogView);
                                dialog.setCancelable(false);
                                dialog.show();
                                Window window = dialog.getWindow();
                                if (window != null) {
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                AdRequest request = new AdRequest.Builder().build();
                                Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
                                // Same flow as the home branch.
                                InterstitialAd.load(activity, AppState.interstitialAdId, request, new MapsAdLoadCallback(dialog, activity));
                            } else if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                activity.startActivity(new Intent(activity, FavoriteActivity.class));
                            }
                        } else if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                            activity.startActivity(new Intent(activity, FavoriteActivity.class));
                        }
                    } else {
                        Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // Uses the activity's latitude and longitude as they are at click time.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?saddr=" + activity.latitude + "," + activity.longitude + "&daddr=" + Uri.encode(stringVal))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    public MapsNavigationClickListener(SharedPreferences preferences, MapsActivity activity, int action) {
        this.action = action;
        this.preferences = preferences;
        this.activity = activity;
    }
}
