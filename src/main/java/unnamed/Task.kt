package unnamed

internal abstract class Task(
    val name: String,
    private val daemon: Boolean = true,
) {
    var queue: TaskQueue? = null
        private set

    /** Binds this task to [queue]; a task may belong to only one queue. */
    fun attachQueue(queue: TaskQueue) {
        // Attaching again to the same queue does nothing; attaching to a different queue while one
        // is set throws IllegalStateException.
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    /** The scheduled execution time, -1 until one is set. */
    var nextExecutionTime: Long = -1L

    abstract fun runOnce(): Long

    override fun toString(): String = name

    fun isDaemon(): Boolean = daemon
}
