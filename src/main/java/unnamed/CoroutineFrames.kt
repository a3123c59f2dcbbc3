package unnamed

import kotlin.coroutines.Continuation

/**
 * Returns completion unchanged and only fixes its type at the call site.
 */
fun <T> typedCompletion(completion: Continuation<T>): Continuation<T> = completion

// Intentionally does nothing with the frame.
@Suppress("UNUSED_PARAMETER")
fun checkFrame(frame: Continuation<*>) {
}

// Intentionally does nothing with the frame.
@Suppress("UNUSED_PARAMETER")
fun checkFrameState(frame: Continuation<*>) {
}
