package unnamed

/**
 * 异常供应者。
 *
 * 用于生成指定异常。
 */
interface ExceptionSupplier<T> where T : Throwable, T : ExceptionSupplier<T> {

    /**
     * 获取错误。
     */
    fun getError(): T
}
