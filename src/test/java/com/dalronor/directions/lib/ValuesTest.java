/*
 * Pins the behaviour of small value types: integer progressions and ranges, a three-part version,
 * a pair, and the text that a lambda base class gives itself. Each test builds values directly and
 * compares iteration, equality, hash codes, ordering and toString with fixed expectations, so a
 * change in any formula shows up as a number or string mismatch.
 */
package com.dalronor.directions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.lambda.LambdaBase;
import app.version.Pair;
import app.version.Version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import org.junit.Test;
import ranges.IntProgression;
import ranges.IntProgressionIterator;
import ranges.IntRange;

public class ValuesTest {
    /**
     * Collects a progression through forEach, so the iterator's last value decides where the list
     * ends.
     */
    private static List<Integer> list(IntProgression p) {
        List<Integer> out = new ArrayList<>();
        p.forEach(out::add);
        return out;
    }

    @Test
    public void progressionIteratesByStepThenThrows() {
        IntProgressionIterator it = new IntProgression(1, 7, 3).iterator();
        // Stepping by 3 from 1 up to 7 yields 1, 4, 7; after that hasNext is false and nextInt
        // throws.
        assertEquals(Arrays.asList(1, 4, 7), Arrays.asList(it.next(), it.next(), it.next()));
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::nextInt);
    }

    @Test
    public void progressionLastIsTheLastReachedValue() {
        // Steps of 3 from 1 never reach 8, so iteration stops at 7, the last value reached.
        assertEquals(Arrays.asList(1, 4, 7), list(new IntProgression(1, 8, 3)));
        // A negative step counts down: 7, 4, 1, and stops before passing 0.
        assertEquals(Arrays.asList(7, 4, 1), list(new IntProgression(7, 0, -3)));
        // A start above the end with a positive step is empty, and its iterator throws at once.
        IntProgression empty = new IntProgression(5, 1, 2);
        assertTrue(empty.isEmpty());
        assertThrows(NoSuchElementException.class, empty.iterator()::nextInt);
        // A zero step is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(1, 2, 0));
    }

    @Test
    public void intRangeEqualityHashAndText() {
        IntRange empty = IntRange.Companion.getEMPTY();
        // Every range whose start is above its end equals the shared empty range, and its hash is
        // -1.
        assertEquals(empty, new IntRange(5, 2));
        assertEquals(-1, new IntRange(5, 2).hashCode());
        assertEquals(new IntRange(1, 5), new IntRange(1, 5));
        // The expected 36 fits 31 * 1 + 5 for start 1 and end 5.
        assertEquals(36, new IntRange(1, 5).hashCode());
        assertNotEquals(new IntRange(1, 5), new IntRange(1, 6));
        assertEquals("1..5", new IntRange(1, 5).toString());
        // The empty constant prints as 1..0.
        assertEquals("1..0", empty.toString());
    }

    @Test
    public void versionRangeOrderEqualityText() {
        assertEquals("1.5.20", Version.Companion.getINITIAL().toString());
        assertEquals(new Version(1, 5, 20), Version.Companion.getINITIAL());
        assertEquals(new Version(1, 5, 20).hashCode(), Version.Companion.getINITIAL().hashCode());
        // Parts compare as numbers, so minor 5 is below minor 10, and the major part outranks the
        // rest: 2.0.0 is above 1.255.255.
        assertTrue(new Version(1, 5, 20).compareTo(new Version(1, 10, 0)) < 0);
        assertTrue(new Version(2, 0, 0).compareTo(new Version(1, 255, 255)) > 0);
        // Each part must lie between 0 and 255; 256 and -1 are rejected.
        assertThrows(IllegalArgumentException.class, () -> new Version(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new Version(1, -1, 0));
    }

    @Test
    public void pairEqualityHashText() {
        assertEquals(new Pair<>("a", 1), new Pair<>("a", 1));
        assertEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
        assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
        assertEquals(new Pair<>(null, null), new Pair<>(null, null));
        // Two null parts hash to 0, and such pairs still compare equal.
        assertEquals(0, new Pair<>(null, null).hashCode());
        assertEquals("(a, b)", new Pair<>("a", "b").toString());
    }

    /**
     * Passes arity 1 to LambdaBase and implements Function1, the interface that the text form
     * names.
     */
    static class Length extends LambdaBase<Integer> implements Function1<String, Integer> {
        Length() {
            super(1);
        }

        @Override
        public Integer invoke(String s) {
            return s.length();
        }
    }

    @Test
    public void lambdaTextDropsFunctionPackage() {
        // The interface's package prefix is dropped, while the type arguments keep their full
        // names.
        assertEquals("Function1<java.lang.String, java.lang.Integer>", new Length().toString());
    }
}
