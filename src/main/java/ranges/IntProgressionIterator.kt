package ranges

import app.http.PrimitiveIterator
import java.util.NoSuchElementException

class IntProgressionIterator(
  first: Int,
  val end: Int,
  val step: Int
) :
  PrimitiveIterator() {
  // False when the progression is empty or its last value has been returned.
  var hasRemaining = if (step > 0) first <= end else first >= end
  /**
   * For an empty progression next is end, so the first nextInt throws.
   */
  var next = if (hasRemaining) first else end

  override fun nextInt(): Int {
    val value = next
    // Assumes end is reachable from first by step, e.g. first 1, end 7, step 3 yields 1, 4, 7.
    if (value == end) {
      if (!hasRemaining) throw NoSuchElementException()
      hasRemaining = false
    } else {
      next += step
    }
    return value
  }

  override fun hasNext() = hasRemaining
}
