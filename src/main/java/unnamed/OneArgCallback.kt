package unnamed

/**
 * Single-argument callback: T is only consumed and R only produced, hence in and out.
 * It is Kotlin's own (T) -> R, so the adapters take plain lambdas.
 */
typealias OneArgCallback<T, R> = (T) -> R
