/*
 * Exercises PageOffsetTracker through a subclass fixed at five pages, which records each split
 * offset as "from>to@offset" and each deselected position, and then checks the request-method
 * helper on RequestUtils. The tracker tests feed page-and-offset pairs in order, so each call's
 * output depends on the page the previous call left the tracker on.
 */
package com.dalronor.directions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.http.RequestUtils;
import app.widget.PageOffsetTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** PageOffsetTracker's members are internal to the app module, so Java sees them as name$directions. */
public class PagerHelpersTest {
    /** A caller's tracker over five pages, recording what it is told. */
    static class Tracker extends PageOffsetTracker {
        final List<String> offsets = new ArrayList<>();
        final List<Integer> deselected = new ArrayList<>();

        @Override
        public int getPageCount$directions() {
            return 5;
        }

        @Override
        public void onOffsetChanged$directions(int from, int to, float offset) {
            offsets.add(from + ">" + to + "@" + offset);
        }

        @Override
        public void onPageDeselected$directions(int position) {
            deselected.add(position);
        }
    }

    @Test
    public void trackerSplitsOffsetAndDeselectsPagesSkippedByFastSwipe() {
        Tracker t = new Tracker();
        // A position with a fraction becomes a move from that page to the next one.
        t.onPageOffset$directions(1, 0.25f);
        t.onPageOffset$directions(3, 0.5f);
        assertEquals(Arrays.asList("1>2@0.25", "3>4@0.5"), t.offsets);
        // Jumping from page 1 to page 3 deselects the pages left behind, 1 and 2.
        assertEquals(Arrays.asList(1, 2), t.deselected);
    }

    @Test
    public void trackerBackwardSwipeAndLastPage() {
        Tracker t = new Tracker();
        // An offset of 0 on the last page is reported as the move from page 3 into page 4 at just
        // under 1, with nothing deselected.
        t.onPageOffset$directions(4, 0f);
        assertEquals(1, t.offsets.size());
        assertTrue(t.offsets.get(0).startsWith("3>4@0.99"));
        assertTrue(t.deselected.isEmpty());
        t.onPageOffset$directions(0, 0.5f);
        // Swinging back from page 4 to page 0 records the deselections 4, 2, 3, 4 in that order.
        assertEquals(Arrays.asList(4, 2, 3, 4), t.deselected);
        t.onPageOffset$directions(5, 0f);
        // Across the backward swipe and position 5, which lies past the last page, only one more
        // offset is recorded.
        assertEquals(2, t.offsets.size());
    }

    @Test
    public void onlyExactGetAndHeadAreSafe() {
        // The check is case-sensitive: only exactly "GET" and "HEAD" count as safe, so "get" is
        // unsafe.
        assertFalse(RequestUtils.INSTANCE.isUnsafeMethod("GET"));
        assertFalse(RequestUtils.INSTANCE.isUnsafeMethod("HEAD"));
        assertTrue(RequestUtils.INSTANCE.isUnsafeMethod("get"));
        assertTrue(RequestUtils.INSTANCE.isUnsafeMethod("POST"));
        assertEquals(Collections.singletonList("x"), RequestUtils.INSTANCE.wrapInList("x"));
    }
}
