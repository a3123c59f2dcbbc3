/*
 * Creates a BufferedSource backed by BufferedSourceImpl, taking an optional Job.
 */
package unnamed

fun buffer(job: Job? = null): BufferedSource = BufferedSourceImpl(job)
