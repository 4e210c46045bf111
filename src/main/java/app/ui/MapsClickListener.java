/*
 * Handles three map-screen buttons chosen by the action value: 0 turns on the map's my-location
 * layer, 1 starts speech recognition, and any other value opens SearchLocationActivity, sometimes
 * after an interstitial ad. The last path counts clicks in the shared AppState and loads an ad
 * once clickCount exceeds clickThreshold and an ad unit id is set.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.GoogleMap;
import com.dalronor.directions.R;
import com.dalronor.directions.activity.MapsActivity;
import com.dalronor.directions.activity.SearchLocationActivity;

import java.util.Locale;

import app.ads.AppState;
import kotlin.jvm.internal.Intrinsics;

public final class MapsClickListener implements View.OnClickListener {
    public final int action;
    public final MapsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                GoogleMap googleMap = activity.googleMap;
                // Throws when the activity's googleMap is still null.
                Intrinsics.checkNotNull(googleMap);
                googleMap.setMyLocationEnabled(true);
                break;
            }
            case 1: {
                // Asks for the free-form model in the device's default language; the recognized
                // text comes back to the activity under speechRequestCode.
                Intent speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                speechIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                speechIntent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag());
                speechIntent.putExtra("android.speech.extra.PROMPT", "Speak now!");
                try {
                    activity.startActivityForResult(speechIntent, activity.speechRequestCode);
                    break;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Your device does not support STT.", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            default: {
                Lifecycle.State state = Lifecycle.State.STARTED;
                AppState appState = AppState.INSTANCE;
                // Counted on every click, before the network check, and never reset by this
                // listener; for example, with clickThreshold 2 and a count starting at 0, clicks 1
                // and 2 open the search screen directly and click 3 loads an ad.
                AppState.clickCount++;
                if (appState.isNetworkAvailable(activity)) {
                    // An empty ad unit id skips the ad path completely.
                    if (!AppState.interstitialAdId.equals("")) {
                        if (AppState.clickCount > AppState.clickThreshold) {
                            // The user cannot cancel the dialog, so it stays up while the ad
                            // loads; InterstitialLoadCallback receives the dialog and the activity
                            // to handle the result.
                            final Dialog dialog = new Dialog(activity);
                            View mDialogView = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null);
                            Intrinsics.checkNotNullExpressionValue(mDialogView, "from(this@MapsActivity)\n                            .inflate(R.layout.ad_load_dialog, null)");
                            dialog.setContentView(mDialogView);
                            dialog.setCancelable(false);
                            dialog.show();
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            AdRequest request = new AdRequest.Builder().build();
                            Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
                            InterstitialAd.load(activity, AppState.interstitialAdId, request, new InterstitialLoadCallback(dialog, activity));
                        } else if (activity.getLifecycle().getCurrentState().compareTo(state) >= 0) {
                            activity.startActivity(new Intent(activity, SearchLocationActivity.class));
                        }
                    } else if (activity.getLifecycle().getCurrentState().compareTo(state) >= 0) {
                        activity.startActivity(new Intent(activity, SearchLocationActivity.class));
                    }
                } else {
                    Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    public MapsClickListener(MapsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
