package unnamed

/**
 * Job node that passes the completion cause, which may be null, to handler.
 */
private class InvokeOnCompletion(
    job: Job,
    private val handler: (Throwable?) -> Unit
) : JobNode<Job>(job) {
    override fun invoke(cause: Throwable?) { handler.invoke(cause) }
    override fun toString() = "InvokeOnCompletion[$classSimpleName@$hexAddress]"
}
