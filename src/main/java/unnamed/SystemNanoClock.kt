package unnamed

/**
 * Implementation of [TimeSource] to use [System.nanoTime].
 */
public object SystemNanoClock : TimeSource() {
    /**
     * Only differences between readings are meaningful, since System.nanoTime has no fixed origin.
     */
    override fun nanoTime(): Long = System.nanoTime()
}
