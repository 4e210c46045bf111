/*
 * A base for int iterators: next is final and forwards to the subclass's nextInt.
 */
package app.http

/**
 * An iterator over ints that hands out unboxed values through [nextInt]; [next] boxes them.
 */
abstract class PrimitiveIterator : Iterator<Int> {
    final override fun next() = nextInt()

    abstract fun nextInt(): Int
}
