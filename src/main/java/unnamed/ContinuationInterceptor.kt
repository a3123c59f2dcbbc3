/*
 * Defines a coroutine context element that wraps continuations, keyed by its companion Key. Lookup
 * and removal are overridden so that either the companion Key or an AbstractContextElement key can
 * match this element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

public interface ContinuationInterceptor : CoroutineContext.Element {
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * 拦截给定的延续。
     *
     * @param continuation 未经拦截的 [Continuation] 实例。
     * @return 被拦截的 [Continuation] 实例。
     */
    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * 释放与给定延续相关联的资源。
     *
     * @param continuation [Continuation] 的实例。
     */
    public fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        /* 默认的空实现 */
    }

    /**
     * An AbstractContextElement key decides a match itself through matchesKey against this
     * element's key, and the result of applyElement is then cast, giving null if the cast fails.
     * Any other key matches only when it is the companion Key itself.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is AbstractContextElement<*>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.matchesKey(this.key)) key.applyElement(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (Key === key) this as E else null
    }

    /**
     * Removing this element leaves EmptyCoroutineContext, because the element is the whole
     * context. A polymorphic key removes it only if it matches and applyElement returns non-null.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractContextElement<*>) {
            return if (key.matchesKey(this.key) && key.applyElement(this) != null) EmptyCoroutineContext else this
        }
        return if (Key === key) EmptyCoroutineContext else this
    }
}
