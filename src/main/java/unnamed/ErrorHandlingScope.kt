/*
 * Coroutine scope that passes every uncaught exception to CoroutineExceptions.handleUncaught with
 * its context, then returns true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class ErrorHandlingScope(parentContext: CoroutineContext, active: Boolean) : CoroutineScopeBase<Unit>(parentContext, active) {

    override fun handleException(exception: Throwable): Boolean {
        CoroutineExceptions.handleUncaught(context, exception)
        return true
    }
}
