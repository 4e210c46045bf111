/*
 * A Runnable that reads the dialog from the shared reference only when it runs, so the dialog the
 * reference holds at that moment is the one shown.
 */
package policy

import android.app.Activity
import android.app.Dialog
import kotlin.jvm.internal.Ref

/**
 * Shows the privacy dialog held in dialogRef, unless the activity is already going away.
 */
class PolicyAcceptRunnable(private val dialogRef: Ref.ObjectRef<Dialog>, private val activity: Activity) : Runnable {
    override fun run() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            dialogRef.element.show()
        }
    }
}
