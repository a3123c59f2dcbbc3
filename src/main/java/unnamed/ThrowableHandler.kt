/*
 * Node that is also a one-argument callback taking a Throwable; subclasses implement handle.
 */
package unnamed

abstract class ThrowableHandler : Node(), OneArgCallback<Throwable, Unit> {
    abstract override fun handle(cause: Throwable)
}
