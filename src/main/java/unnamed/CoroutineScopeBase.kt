/*
 * Base for a coroutine that is its own Job and Continuation, whose context is the parent context
 * plus itself. startCoroutine links to the parent job before it starts the block. The block's
 * result returns through resumeWith, and completion states reach onCompletionResult, which splits
 * them into onSuccess or onCancellation. Uncaught failures are passed to CoroutineExceptions with
 * this coroutine's context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

abstract class CoroutineScopeBase<T>(private val parentContext: CoroutineContext, active: Boolean) : JobBase(active), Job, Continuation<T>, ContextHolder {

    /**
     * Built once at construction, so context and coroutineContext return the same instance.
     */
    private val scopeContext: CoroutineContext = parentContext + this

    final override val context get() = scopeContext

    override val coroutineContext: CoroutineContext get() = scopeContext

    override val isActive: Boolean get() = super.isActive

    final override fun onCancelling() {
        onCancellingHook()
    }

    final override fun onCompletionResult(state: Any?) {
        // An exceptional end carries its cause and whether it was already handled; any other state
        // is cast, unchecked, to the T result.
        if (state is CompletedExceptionally)
            onCancellation(state.cause, state.handled)
        else
            onSuccess(state as T)
    }

    open fun onCancellation(cause: Throwable, handled: Boolean) {}

    final override fun handleJobException(exception: Throwable) {
        CoroutineExceptions.handleUncaught(scopeContext, exception)
    }

    open fun onSuccess(value: T) {}

    fun <R> startCoroutine(start: CoroutineStart, receiver: R, block: suspend R.() -> T) {
        ensureStarted();
        // The CoroutineStart is invoked with this object as the completion, so the block's result
        // comes back through resumeWith.
        start(block, receiver, this)
    }

    fun ensureStarted() {
        // The job is read from parentContext and not from scopeContext, so the link goes to the
        // parent and not to this coroutine.
        initParentJob(parentContext[Job])
    }

    public final override fun resumeWith(result: Result<T>) {
        // The Result is converted to a job state and handed to afterResume with mode 0, unless a
        // subclass overrides getStartMode.
        val state = result.toState()
        afterResume(state, getStartMode())
    }

    open fun getStartMode() = 0

    open fun onCancellingHook() {}

    override fun getNameString(): String {
        val name: String? = CoroutineNames.nameOf(scopeContext)
        if (name == null) return super.getNameString()
        // With a name set, this gives a quoted name, a colon and then the base string.
        return "\"$name\":${super.getNameString()}"
    }
}
