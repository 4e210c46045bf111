/*
 * Serves five different buttons through one click listener: each constructor fixes a mode from 0
 * to 4 and stores two objects, and onClick casts them back by that mode. Mode 0 closes the main
 * screen's internet dialog once a network is available. Mode 1 closes the update dialog and may
 * open the privacy dialog, and mode 2 records that the privacy policy was accepted. Mode 3 swaps
 * the search screen's source and destination texts, and mode 4 puts a location's coordinates into
 * the source field. The casts hold only when each object came in through the constructor that
 * matches its mode.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.AppState;
import kotlin.jvm.internal.Ref;
import com.dalronor.directions.activity.MainActivity;
import com.dalronor.directions.activity.SearchLocationActivity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Held as Object so that one class can serve every mode; its real type depends on which
     * constructor set it.
     */
    public final Object target;
    public final Object extra;
    public final int mode;

    public ActionClickListener(Activity act, MainActivity mainActivity) {
        this.mode = 0;
        this.target = act;
        this.extra = mainActivity;
    }

    public ActionClickListener(Dialog updateDialog, MainActivity mainActivity) {
        this.mode = 1;
        this.target = updateDialog;
        this.extra = mainActivity;
    }

    public ActionClickListener(Ref.ObjectRef privacyDialog, SharedPreferences.Editor editor) {
        this.mode = 2;
        this.target = privacyDialog;
        this.extra = editor;
    }

    public ActionClickListener(SearchLocationActivity searchLocationActivity, ImageView iv) {
        this.mode = 3;
        this.target = searchLocationActivity;
        this.extra = iv;
    }

    public ActionClickListener(Location location, SearchLocationActivity searchLocationActivity) {
        this.mode = 4;
        this.target = location;
        this.extra = searchLocationActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Activity act = (Activity) this.target;
                MainActivity mainActivity = (MainActivity) this.extra;
                // With no network the dialog stays open and a toast asks for a connection, so the
                // user can tap again after connecting.
                if (!AppState.INSTANCE.isNetworkAvailable(act)) {
                    Toast.makeText(act, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Dialog dialog = mainActivity.internetDialog;
                    dialog.dismiss();
                }
                break;
            case 1:
                Dialog updateDialog = (Dialog) this.target;
                MainActivity mainActivity2 = (MainActivity) this.extra;
                updateDialog.dismiss();
                // Reads the accepted flag under the same key "Privacy" that mode 2 writes; a
                // missing key counts as not accepted.
                SharedPreferences privacyBefore = mainActivity2.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
                Boolean privacyAccepted = null;
                if (privacyBefore != null) {
                    privacyAccepted = privacyBefore.getBoolean("Privacy", false);
                }
                // AppState.privacyDialogShown is shared static state, so once it is set here,
                // later clicks skip the privacy dialog for as long as the flag stays true.
                if (!privacyAccepted && !AppState.privacyDialogShown) {
                    mainActivity2.showPrivacyDialog(mainActivity2);
                    AppState.privacyDialogShown = true;
                    break;
                }
                break;
            case 2:
                Ref.ObjectRef privacyDialog = (Ref.ObjectRef) this.target;
                SharedPreferences.Editor editor1 = (SharedPreferences.Editor) this.extra;
                (((Dialog) privacyDialog.element)).cancel();
                // With a null editor only the dialog closes and nothing is stored.
                if (editor1 != null) {
                    editor1.putBoolean("Privacy", true);
                }
                if (editor1 != null) {
                    editor1.apply();
                }
                if (editor1 != null) {
                    editor1.commit();
                    break;
                }
                break;
            case 3:
                SearchLocationActivity activity = (SearchLocationActivity) this.target;
                ImageView iv = (ImageView) this.extra;
                AutoCompleteTextView sourceView = activity.sourceInput;
                // A null field reads as the text "null" through String.valueOf, so only a field
                // that exists and holds no text counts as blank here.
                if (String.valueOf(sourceView == null ? null : sourceView.getText()).equals("")) {
                    AutoCompleteTextView destinationView = activity.destinationInput;
                    // The click stops with a toast only when both fields are blank; one filled
                    // field is still swapped, e.g. source "A" with a blank destination becomes a
                    // blank source and destination "A".
                    if (String.valueOf(destinationView == null ? null : destinationView.getText()).equals("")) {
                        Toast.makeText(activity, "Please Enter Location", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // The swap icon turns a quarter turn on every accepted click, so four swaps bring
                // it back to its starting angle.
                iv.setRotation(iv.getRotation() + 90);
                AutoCompleteTextView textView = activity.sourceInput;
                // Both texts are read before either field is written, so the second setText gets
                // the old source and not the value that was just swapped in.
                String sourceText = String.valueOf(textView == null ? null : textView.getText());
                AutoCompleteTextView textView2 = activity.destinationInput;
                String destinationText = String.valueOf(textView2 == null ? null : textView2.getText());
                AutoCompleteTextView textView3 = activity.sourceInput;
                if (textView3 != null) {
                    textView3.setText(destinationText);
                }
                AutoCompleteTextView textView4 = activity.destinationInput;
                if (textView4 != null) {
                    textView4.setText((sourceText));
                    break;
                }
                break;
            default:
                Location loc = (Location) this.target;
                SearchLocationActivity searchActivity = (SearchLocationActivity) this.extra;

                double currentLatitude = loc.getLatitude();
                double currentLongitude = loc.getLongitude();
                AutoCompleteTextView textView5 = searchActivity.sourceInput;
                if (textView5 != null) {
                    // Written as latitude, comma, longitude in default double form, e.g. 48.85 and
                    // 2.35 give "48.85,2.35".
                    textView5.setText((currentLatitude + "," + currentLongitude));
                    break;
                }
                break;
        }
    }
}
