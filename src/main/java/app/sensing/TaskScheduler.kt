/*
 * Runs ChunkUploadStep tasks on a supervised scope and records their failures. onEvent() only
 * registers a lazily started job. awaitErrors() joins every registered job, which also starts any
 * job still in the new state, and then rethrows the first failure.
 */
package app.sensing

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class TaskScheduler(coroutineContext: CoroutineContext) : ChangeListener {

    // Failures of launched tasks, rethrown by awaitErrors()
    private val errors: MutableList<Throwable> = mutableListOf()
    /**
     * SupervisorJob keeps one failing task from cancelling its siblings. ErrorCollector receives
     * uncaught exceptions from launched jobs instead of the default handler.
     */
    private val scope = CoroutineScope(coroutineContext + SupervisorJob() + ErrorCollector(this))

    private val jobs = mutableListOf<Job>()

    private class ErrorCollector(
        private val scheduler: TaskScheduler
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Locking on the list guards additions from tasks that fail concurrently on the
            // context's threads.
            synchronized(scheduler.errors) {
                scheduler.errors.add(exception)
            }
        }
    }

    override fun onEvent(task: ChunkUploadStep) {
        // Because the job starts lazily, nothing runs until awaitErrors() joins it.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            task()
        }
        jobs.add(job)
    }

    suspend fun awaitErrors() {
        jobs.joinAll()
        // Only the earliest recorded failure is thrown; any later failures stay in the list.
        errors.firstOrNull()?.let { throw it }
    }
}
