/*
 * A single process-wide mutable object holding toast style settings; any code can read or change
 * them at run time.
 */
package app.toast

import android.graphics.Typeface
import android.widget.Toast

/**
 * Style of the app's custom toasts. For gravity and the offsets, -1 means unset, and the toast's own
 * value is kept.
 */
object AppTheme {
    /**
     * The condensed sans-serif family at normal weight; Typeface.create falls back to the default
     * family when that name is not available.
     */
    var typeface: Typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
    var tintIcon = true
    /** Text size in sp. */
    var textSize = 16f
    /** When false, a new toast cancels the previous one instead of queueing after it. */
    var keepSingle = false
    var lastToast: Toast? = null
    var gravity = -1
    var xOffset = -1
    var yOffset = -1
}
