/*
 * A ViewPager that advances itself, driven by one self-reposting Runnable on the main looper.
 * startAutoScroll removes any pending run before posting a fresh one, so calling it twice never
 * doubles the rate; each run moves one page and then reposts itself. A touch pauses scrolling on
 * down and restarts it on up or cancel only if that touch did the pausing. Detaching from the
 * window removes the pending run.
 */
package com.dalronor.directions.extra

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import app.ui.ScaledScroller

/**
 * A ViewPager that moves to the next page every [interval] ms once [startAutoScroll] is called.
 * With cycle on, the last page wraps to the first; with stop-when-touch on, a touch pauses the
 * scrolling until the finger lifts.
 */
class AutoScrollViewPagerMore @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var interval = 1500L
    private var cycle = true
    private var stopScrollWhenTouch = true
    private var autoScroll = false
    private var stoppedByTouch = false
    /**
     * Bound to the main looper, so page changes always happen on the UI thread.
     */
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val scrollTask = object : Runnable {
        override fun run() {
            scrollOnce()
            // The interval is read again on every run, so setInterval takes effect from the next
            // step.
            scrollHandler.postDelayed(this, interval)
        }
    }

    init {
        installScroller()
    }

    fun startAutoScroll() {
        autoScroll = true
        // Removing first leaves exactly one pending run.
        scrollHandler.removeCallbacks(scrollTask)
        scrollHandler.postDelayed(scrollTask, interval)
    }

    fun setInterval(ms: Long) {
        interval = ms
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setStopScrollWhenTouch(stop: Boolean) {
        stopScrollWhenTouch = stop
    }

    private fun stopAutoScroll() {
        autoScroll = false
        scrollHandler.removeCallbacks(scrollTask)
    }

    private fun scrollOnce() {
        // The adapter may be set after scrolling starts; until then there is nothing to move.
        val count = adapter?.count ?: return
        // With one page or none there is nothing to move, but the task keeps rescheduling itself.
        if (count <= 1) return
        val next = currentItem + 1
        // With 3 pages, from page 2 next is 3, which is not below 3: with cycle on the pager
        // returns to 0, otherwise it stays on 2 while the task keeps running.
        if (next < count) {
            setCurrentItem(next, true)
        } else if (cycle) {
            setCurrentItem(0, true)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch) {
            when (ev.actionMasked) {
                // Only a running scroll is paused and remembered, so a touch never starts
                // scrolling that had not been started.
                MotionEvent.ACTION_DOWN -> if (autoScroll) {
                    stoppedByTouch = true
                    stopAutoScroll()
                }
                // CANCEL counts too, so a gesture taken over by a parent view still restarts
                // scrolling.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (stoppedByTouch) {
                    stoppedByTouch = false
                    startAutoScroll()
                }
            }
        }
        // The touch still reaches ViewPager, so swiping works whether or not scrolling was paused.
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        // Without this the handler would keep stepping a view that is no longer shown.
        scrollHandler.removeCallbacks(scrollTask)
        super.onDetachedFromWindow()
    }

    /**
     * ViewPager keeps its Scroller in the private field mScroller; it is replaced with a
     * ScaledScroller using ViewPager's own interpolator. If the fields are not found, the default
     * scroller stays.
     */
    private fun installScroller() {
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            val interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true
            // sInterpolator is static, so it is read with a null receiver.
            scrollerField.set(this, ScaledScroller(context, interpolatorField.get(null) as Interpolator))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
