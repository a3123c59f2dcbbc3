package unnamed

import java.io.Closeable

/**
 * 可关闭资源。
 */
abstract class AbstractCloseableSource : SourceBase(), Closeable
