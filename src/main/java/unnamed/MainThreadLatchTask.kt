package unnamed

import android.os.Handler
import android.os.Looper

import java.util.concurrent.CountDownLatch

/**
 * Starting this thread only posts the task and then ends. Counting down the latch is left to the
 * task.
 */
class MainThreadLatchTask(
    internal var latch: CountDownLatch,
    internal var task: (CountDownLatch) -> Unit
) :
    Thread() {

    private val mainHandler = Handler(Looper.getMainLooper())

    // Runs the task with its latch on the main thread.
    override fun run() {
        mainHandler.post { task(latch) }
    }
}
