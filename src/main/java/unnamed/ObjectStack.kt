/*
 * Fixed-size array with a single cursor that push and pop both move forward. To read values back
 * in the order they were pushed, call reset after pushing. Going past size throws.
 */
package unnamed

class ObjectStack(
    context: CoroutineContext,
    size: Int
){
    private val context = context

    private var index: Int = 0

    private var params: Array<Any?>

    fun reset() {
        index = 0
    }

    fun getContext(): CoroutineContext = context

    fun pop(): Any? {
        val current = index++
        return params[current]
    }

    fun push(param: Any?) {
        params[index++] = param
    }

    init {
        params = arrayOfNulls<Any>(size)
    }
}
