/*
 * Static factory for Kotlin Pair, callable from Java as Pairs.pair(a, b).
 */
package unnamed

object Pairs {
    @JvmStatic
    fun <A, B> pair(a: A, b: B): Pair<A, B> = Pair(a, b)
}
