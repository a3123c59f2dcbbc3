package unnamed

/**
 * Returns a new real source that buffers reads from `this`.
 */
fun Source.buffer(): BufferedSource = RealBufferedSource(this)

/**
 * Returns a new real sink that buffers writes to `this`.
 */
fun Sink.buffer(): BufferedSink = RealBufferedSink(this)
