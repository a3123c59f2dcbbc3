/*
 * Starts a suspend lambda that has a receiver: it creates the coroutine, routes it through the
 * completion context's interceptor and resumes it with Unit, and completion gets the result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
)  =
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
