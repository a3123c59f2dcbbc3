/*
 * Closes a resource after work that may have failed. With no primary error, a failure in close
 * propagates. Otherwise that failure is added as suppressed to the primary error.
 */
@file:JvmName("CloseableUtils")

package unnamed

import java.io.Closeable

fun closeFinally(closeable: Closeable?, e: Throwable?) {
    if (null == closeable) return
    if (e == null) {
        closeable.close()
    } else {
        try {
            closeable.close()
        } catch (closeError: Throwable) {
            e.addSuppressed(closeError)
        }
    }
}
