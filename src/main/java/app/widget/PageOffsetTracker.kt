/*
 * Turns a pager's scroll position into a pair of adjacent pages and the fraction between them.
 * Callers feed onPageOffset with each scroll step's position and offset, and subclasses supply
 * getPageCount and receive onOffsetChanged and onPageDeselected. lastPosition and nextPosition
 * remember the previous pair, so that pages left behind can be deselected.
 */
package app.widget

abstract class PageOffsetTracker {
    internal abstract fun getPageCount(): Int

    /**
     * A value of -1 means no pair has been seen yet, so the first call deselects nothing.
     */
    internal var lastPosition = -1
    internal var nextPosition = -1

    internal abstract fun onOffsetChanged(from: Int, to: Int, offset: Float)

    internal abstract fun onPageDeselected(position: Int)

    internal fun onPageOffset(position: Int, positionOffset: Float) {
        val floatPos = position + positionOffset
        val pageCount = (getPageCount() - 1).toFloat()
        // With 4 pages at position 3 and offset 0, floatPos becomes 2.9999, giving from 2 and to 3
        // with a fraction near 1.
        val adjustedFloatPos: Float = if (floatPos == pageCount) {
            // stay just before the last page so that "to" does not run past it
            floatPos - 0.0001f
        } else {
            floatPos
        }

        val from = adjustedFloatPos.toInt()
        val to = from + 1

        // Example: with 4 pages, position 1 and offset 0.25 give from 1, to 2 and a fraction of
        // 0.25.
        if (to > pageCount || from == -1) {
            return
        }

        onOffsetChanged(from, to, adjustedFloatPos % 1)

        if (lastPosition != -1) {
            if (from > lastPosition) {
                for (i in lastPosition until from) {
                    onPageDeselected(i)
                }
            }

            if (to < nextPosition) {
                onPageDeselected(nextPosition)
                for (i in to + 1..nextPosition) {
                    onPageDeselected(i)
                }
            }
        }

        lastPosition = from
        nextPosition = to
    }

}
