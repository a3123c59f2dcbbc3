/*
 * Marks a ResultProvider of R as pending and adds no members of its own.
 */
package unnamed

interface PendingResult<R> : ResultProvider<R>
