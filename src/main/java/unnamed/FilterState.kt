/*
 * Four filter states, each tied to a fixed integer code.
 */
package unnamed

enum class FilterState(val code: Int) {
    CATEGORYSELECTED(2),
    CATEGORYUNSELECTED(1),
    TAGSELECTED(4),
    TAGUNSELECTED(3),
}
