package unnamed

/**
 * Single-argument callback: T is only consumed and R only produced, hence in and out.
 */
interface OneArgCallback<in T, out R> : Function<R> {
    fun invoke(value: T): R
}
