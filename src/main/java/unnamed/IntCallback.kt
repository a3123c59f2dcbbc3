/*
 * Single-method callback that hands one Int to onValue; usable as a Kotlin lambda.
 */
package unnamed

fun interface IntCallback {

    fun onValue(value: Int)

    companion object
}
