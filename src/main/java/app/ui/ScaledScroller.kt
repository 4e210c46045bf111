/*
 * A Scroller whose scroll durations are multiplied by durationScale, which starts at 1.0 and so
 * leaves durations unchanged.
 */
package app.ui

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class ScaledScroller (context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    var durationScale:Double=0.toDouble()
    init {
        durationScale = 1.0
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Example: a duration of 600 with a scale of 2.5 gives 1500 ms; any fraction is truncated
        // toward zero.
        super.startScroll(startX, startY, dx, dy, (duration * durationScale).toInt())
    }
}
