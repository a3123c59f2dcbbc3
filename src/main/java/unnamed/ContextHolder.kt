/*
 * Exposes one read-only CoroutineContext to its implementing classes.
 */
package unnamed

internal interface ContextHolder {
    val context: CoroutineContext
}
