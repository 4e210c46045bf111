package app.version

import java.io.Serializable

/**
 * Stores a pair of two values.
 *
 * @param [T] the type of the first value.
 * @param [Q] the type of the second value.
 *
 * @constructor Initializes this pair with given first and second values.
 *
 * @property [first] the first value.
 * @property [second] the second value.
 */
class Pair<T, Q>	            //constructor
(val first: T?, val second: Q?) : Serializable {

    override fun toString() = "(${first}, ${second})"

    /**
     * Type arguments are not checked at runtime, so any Pair with equal values matches.
     */
    override fun equals(other: Any?) =
            if (this === other) true
            else other is Pair<*, *> && (first == other.first) && (second == other.second)

    /**
     * Null components count as 0, so Pair(null, null) hashes to 0. This matches equals, which
     * treats two nulls as equal.
     */
    override fun hashCode(): Int {
        var hash = 0
        hash = hash * 31 + (first?.hashCode() ?: 0)
        hash = hash * 31 + (second?.hashCode() ?: 0)
        return hash
    }
}
