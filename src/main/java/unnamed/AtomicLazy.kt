/*
 * Computes the value lazily and stores it once, even across threads. Several threads may run the
 * initializer at the same time, but a compare-and-set on the field b keeps only the first result,
 * and every caller then returns that stored value. The winner clears the initializer so it can be
 * collected.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AtomicLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer

    // 字段名须与VALUE_UPDATER按名查找的字段一致
    @Volatile
    private var b: Any? = UninitializedMarker

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            val value = this.b
            if (value !== UninitializedMarker) {
                return value as T
            } else {
                val initializerValue = initializer
                if (initializerValue != null) {
                    val newValue = initializerValue()
                    // A thread that loses the race discards its own newValue and falls through to
                    // return the winner's value.
                    if (VALUE_UPDATER.compareAndSet(this, UninitializedMarker, newValue)) {
                        initializer = null
                        return newValue
                    }
                }
            }
            return this.b as T
        }

    override fun isInitialized(): Boolean = b !== UninitializedMarker

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = SerializedLazy(value)

    companion object {
        private val VALUE_UPDATER: AtomicReferenceFieldUpdater<AtomicLazy<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicLazy::class.java, Any::class.java, "b")
    }
}
