package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dalronor.directions.activity.MainActivity;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

/**
 * On cancel, dismisses the dialog kept in the holder. The holder's element must be a Dialog, or the
 * cast throws ClassCastException.
 */
public final class PrivacyDialogCancelListener implements DialogInterface.OnCancelListener {
    public final Ref.ObjectRef privacyDialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Ref.ObjectRef dialog = this.privacyDialog;
        Intrinsics.checkNotNullParameter(dialog, "$privacyDialog");
        ((Dialog) dialog.element).dismiss();
    }

    public PrivacyDialogCancelListener(Ref.ObjectRef privacyDialog) {
        this.privacyDialog = privacyDialog;
    }
}
