/*
 * Combines PropertyAccessor and PendingResult into one interface over T and R.
 */
package unnamed

interface Transformer<T, R> : PropertyAccessor<T, R>, PendingResult<R>
