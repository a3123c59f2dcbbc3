/*
 * Declares a function-typed accessor mapping T to R, with bindable links.
 */
package unnamed

interface PropertyAccessor<T, R> : ResultProvider<R>, (T) -> R {

    fun bind(): Binding<T, R>

    operator fun get(input: T): R

    interface Binding<T, R> : ResultProvider.ResultLink<R>, (T) -> R
}
