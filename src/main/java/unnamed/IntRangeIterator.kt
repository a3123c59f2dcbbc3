package unnamed

import java.util.NoSuchElementException

internal class IntRangeIterator(start: Int, stop: Int, private val step: Int) : IntIterator() {
    private val end = stop
    /**
     * Empty if start is already past stop for the step's direction.
     */
    private var inRange = if (step > 0) start <= end else start >= end
    private var next = if (inRange) start else end

    override fun hasNext(): Boolean = inRange

    override fun nextInt(): Int {
        val value = next
        // Stops only when next equals end exactly: 0 to 6 step 2 yields 0, 2, 4, 6.
        if (value == end) {
            if (!inRange) throw NoSuchElementException()
            inRange = false
        } else {
            next += step
        }
        return value
    }
}
