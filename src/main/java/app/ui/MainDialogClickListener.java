/*
 * Handles a dialog button by the action fixed at construction: 0 opens the system location
 * settings, and any other value cancels the dialog and shows a toast.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dalronor.directions.activity.MainActivity;

/**
 * Handles dialog button clicks for main activity GPS/location prompts.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                // Started for a result with gpsRequestCode so the activity can recognize the
                // return from settings.
                activity.startActivityForResult(
                        new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                        activity.gpsRequestCode
                );
                break;
            }
            default: {
                dialogInterface.cancel();
                Toast.makeText(activity, "Please On your Location", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    public MainDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
