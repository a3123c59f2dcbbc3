/*
 * Base Depository that runs submitted commands as coroutines on the IO or Main dispatcher. Every
 * launch is parented to one shared job, so allCancel stops them all at once.
 */
package com.rensarix.base_source.structs.config

import com.rensarix.base_source.structs.Depository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class ScopeDepository: Depository {

    /**
     * As a supervisor, this job keeps a failing command from cancelling the others.
     */
    val job = SupervisorJob()

    private fun getCoroutineContext(): CoroutineContext {
        return job + Dispatchers.IO
    }

    private fun getCoroutineMainContext(): CoroutineContext {
        return job + Dispatchers.Main
    }

    fun allCancel() {
        job.cancel()
    }

    override fun runIO(commond: () -> Unit) {
        GlobalScope.launch(getCoroutineContext()) { commond() }
    }

    override fun runUI(commond: () -> Unit) {
        GlobalScope.launch(getCoroutineMainContext()) { commond() }
    }
}
