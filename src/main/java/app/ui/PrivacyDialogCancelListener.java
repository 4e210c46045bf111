package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dalronor.directions.activity.MainActivity;

import app.lambda.DialogHolder;
import x.Intrinsics;

/**
 * On cancel, dismisses the dialog kept in the holder. The holder's value must be a Dialog, or the
 * cast throws ClassCastException.
 */
public final class PrivacyDialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogHolder privacyDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogHolder dialog = this.privacyDialog;
        int i = MainActivity.defaultValue;
        Intrinsics.g(dialog, "$privacyDialog");
        ((Dialog) dialog.value).dismiss();
    }

    public PrivacyDialogCancelListener(DialogHolder privacyDialog) {
        this.privacyDialog = privacyDialog;
    }
}
