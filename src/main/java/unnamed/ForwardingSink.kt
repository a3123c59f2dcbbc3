/*
 * Sink base that hands write, flush, timeout and close to a wrapped delegate, so subclasses
 * override only the calls they intercept.
 */
package unnamed

internal abstract class ForwardingSink(private val delegate: Sink) : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun close() {
        delegate.close()
    }

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
