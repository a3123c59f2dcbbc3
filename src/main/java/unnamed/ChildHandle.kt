/*
 * onChildCancelled returns job.c(cause), and onCancellation passes job to childJob.a; job comes
 * from the yi0 base.
 */
package unnamed

internal class ChildHandle(
    parent: dj0,
    @JvmField val childJob: ChildJob
) : yi0<dj0>(parent), ChildJobHandle {
    override fun onChildCancelled(cause: Throwable): Boolean = job.c(cause)

    override fun onCancellation(cause: Throwable): Unit = childJob.a(job)
    override fun toString(): String = "ChildHandle[$childJob]"
}
