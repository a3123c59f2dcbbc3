/*
 * A coroutine context key that also accepts a second stored key. matchesKey matches either one,
 * and applyElement converts an element with the stored transform.
 */
package unnamed

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class AbstractContextElement<B : Element, E : B> : Key<E> {
    var key: Key<*>? = null
    var transform: ((Element) -> E)? = null

    fun matchesKey(key: Key<*>) = key === this || this.key === key
    /**
     * The !! throws if transform was never assigned, so transform must be set before this is
     * called.
     */
    fun applyElement(element: Element) = transform!!(element)
}
