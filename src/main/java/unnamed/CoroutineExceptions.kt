/*
 * Delivers uncaught coroutine exceptions for the scope base class, and when the handler itself
 * fails, merges both failures into one throwable for reporting.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal object CoroutineExceptions {

    fun handleUncaught(context: CoroutineContext, exception: Throwable) {
        // Use the context's exception handler when present, otherwise report the exception
        try {
            context[CoroutineExceptionHandler]?.let {
                it.handleException(context, exception)
                // Returning right after the handler keeps the exception from being reported a
                // second time below.
                return
            }
        } catch (t: Throwable) {
            ExceptionHandlerUtil.reportException(context, combineExceptions(exception, t))
            return
        }
        ExceptionHandlerUtil.reportException(context, exception)
    }

    fun combineExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
        // If the handler rethrew the same object, it is reported unchanged, because adding a
        // throwable as its own suppressed exception is not allowed.
        if (originalException === thrownException) return originalException
        // The handler's failure becomes the cause, and the original exception is attached as
        // suppressed.
        val combined = RuntimeException("Exception while trying to handle coroutine exception", thrownException)
        combined.addSuppressed(originalException)
        return combined
    }
}
