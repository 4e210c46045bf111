package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dalronor.directions.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles dialog button clicks for main activity GPS/location prompts.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 opens the system location settings. Any other value cancels the dialog and asks by toast
     * for location to be turned on.
     */
    public final int action;

    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                MainActivity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Started for result, so the user's return from settings arrives in
                // onActivityResult under gpsRequestCode.
                this$0.startActivityForResult(
                        new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                        this$0.gpsRequestCode
                );
                break;
            }
            default: {
                MainActivity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // cancel() also runs any OnCancelListener set on the dialog, which dismiss() would
                // not.
                dialogInterface.cancel();
                Toast.makeText(this$0, "Please On your Location", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    public MainDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
