package unnamed

/**
 * iterator is an operator, so instances work directly in for loops.
 */
interface ElementSequence<out T> {
    /**
     * Returns an iterator that returns the values from the sequence.
     */
    operator fun iterator(): Iterator<T>
}
