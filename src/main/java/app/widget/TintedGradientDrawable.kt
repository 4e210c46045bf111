/*
 * A GradientDrawable whose setColor only forwards to the base implementation.
 */
package app.widget

import android.graphics.drawable.GradientDrawable

class TintedGradientDrawable : GradientDrawable() {
    override fun setColor(argb: Int) {
        super.setColor(argb)
    }
}
