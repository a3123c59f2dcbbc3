/*
 * Returns a BlockingThreadLoop bound to whichever thread calls this function.
 */
package unnamed

fun uiDispatcher(): ThreadLoop = BlockingThreadLoop(Thread.currentThread())
