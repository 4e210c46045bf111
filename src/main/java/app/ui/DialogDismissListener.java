/*
 * Closes the dialog held in a shared reference holder: mode 0 cancels it, which also runs its
 * cancel listener, and any other mode dismisses it. The holder is read at click time, so it may be
 * filled after construction.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Ref.ObjectRef dialog;

    public DialogDismissListener(Ref.ObjectRef dialog1, int mode1) {
        this.mode = mode1;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                Ref.ObjectRef dialog1 = dialog;
                (((Dialog) dialog1.element)).cancel();
                break;
            default:
                Ref.ObjectRef updateDialog = dialog;
                ((Dialog) updateDialog.element).dismiss();
        }
    }
}
