/*
 * Computes a value on first read and caches it, then drops the initializer so whatever it captured
 * can be freed. A sentinel, not null, marks the unset state, so a null result is cached too.
 * Serializing forces the value and writes a SerializedLazy in its place.
 */
package unnamed

import java.io.Serializable

class LazyValue<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UninitializedMarker

    private fun writeReplace(): Any = SerializedLazy(value)

    override fun isInitialized(): Boolean = _value !== UninitializedMarker

    override val value: T
        get() {
            if (_value === UninitializedMarker) {
                _value = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
