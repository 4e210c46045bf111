/*
 * The last element is computed once at construction with modular arithmetic, so iteration and
 * isEmpty need only first, last and step.
 */
package ranges

/**
 * The ints from [first] going by [step] up to [last], the last value reached from first by step
 * that does not pass the given end. For example 1, 8, step 3 holds 1, 4, 7, so last is 7.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
  init {
    if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
  }

  val first = start

  val last = lastElement(start, endInclusive, step)

  override fun iterator() = IntProgressionIterator(first, last, step)

  open fun isEmpty() = if (step > 0) first > last else first < last

  private companion object {
    fun mod(a: Int, b: Int): Int {
      val m = a % b
      // Keeps the remainder between 0 and b - 1 for positive b; for example, mod(-2, 3) gives -2 +
      // 3 = 1.
      return if (m >= 0) m else m + b
    }

    fun lastElement(start: Int, end: Int, step: Int) = when {
      // For 1, 8, step 3: mod(8, 3) - mod(1, 3) = 1, so last is 8 - 1 = 7.
      step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
      else -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
    }
  }
}
