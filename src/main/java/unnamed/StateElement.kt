/*
 * A coroutine context element that reads and writes a state of type S.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface StateElement<S> : CoroutineContext.Element {
    fun getState(context: CoroutineContext): S

    fun setState(context: CoroutineContext, state: S)
}
