package unnamed

/**
 * Compares two nullable values; null is considered less than any non-null value.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // Identity is checked first, so two nulls compare equal.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // The unchecked cast means mismatched types fail inside compareTo.
    return (a as Comparable<Any>).compareTo(b)
}

/**
 * Returns a comparator that compares [Comparable] objects in their natural order.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrder as Comparator<T>
