/*
 * An inclusive Int range that steps by 1 and is empty when first exceeds last; all empty ranges
 * are equal and hash to -1, like EMPTY (1..0).
 */
package ranges

class IntRange(first: Int, last: Int) : IntProgression(first, last, 1) {
  override fun equals(other: Any?) = other is ranges.IntRange &&
    (isEmpty() && other.isEmpty() ||
      first == other.first && last == other.last)

  override fun hashCode() = if (isEmpty()) -1 else 31 * first + last

  override fun isEmpty() = first > last

  override fun toString() = "$first..$last"

  companion object {
    val EMPTY = ranges.IntRange(1, 0)
  }
}
