/*
 * Gives Java callers a static way to wrap an array in an ArrayIterator.
 */
package unnamed

object ArrayIteratorFactory {

    @JvmStatic
    fun <T> iteratorOf(array: Array<T>): Iterator<T> {
        return ArrayIterator(array)
    }

}
