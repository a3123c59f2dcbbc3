/*
 * A ContextHolder whose context is always EmptyCoroutineContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object ContextProvider : ContextHolder {

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

}
