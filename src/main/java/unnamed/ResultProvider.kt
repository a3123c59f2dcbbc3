/*
 * ResultSource subtype nesting ResultBase and ResultLink, which joins ResultBase with
 * ResultCallable.
 */
package unnamed

interface ResultProvider<R> : ResultSource<R> {
    interface ResultBase<R>
    interface ResultLink<R> : ResultBase<R>, ResultCallable<R>
}
