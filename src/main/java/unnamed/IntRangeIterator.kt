/*
 * Yields integers from start toward stop in increments of step, and includes stop only when a step
 * lands on it exactly. The following value is computed as a Long, so stepping near Int.MAX_VALUE
 * ends iteration instead of wrapping around.
 */
package unnamed

import java.util.NoSuchElementException

internal class IntRangeIterator(start: Int, stop: Int, private val step: Int) : IntIterator() {
    private val end = stop
    private var inRange = if (step > 0) start <= end else start >= end
    private var next = if (inRange) start else end

    override fun hasNext(): Boolean = inRange

    override fun nextInt(): Int {
        if (!inRange) throw NoSuchElementException()
        val value = next
        // Stops when next equals end or the following step would pass it: 0 to 7 step 2 yields 0, 2, 4, 6.
        if (value == end) {
            inRange = false
        } else {
            val following = value.toLong() + step
            if (if (step > 0) following > end else following < end) inRange = false else next = following.toInt()
        }
        return value
    }
}
