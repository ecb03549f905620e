/*
 * Runs ProcessExitExecutor.execute(code) after a delay in the given scope, tracking one job that
 * update replaces and clear cancels.
 */
package app.sensing

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExitScheduler(
    private val processExitExecutor: ProcessExitExecutor,
    private val scope: CoroutineScope,
) : ReceiverControl {

    private val pendingJob = AtomicReference<Job?>(null)

    override fun update(code: Int, delayMs: Long) {
        val job = scope.launch {
            delay(delayMs)
            processExitExecutor.execute(code)
        }
        // Swaps in the new job and cancels the previous one, so update(1, 500) then update(2, 100)
        // back to back runs only code 2.
        pendingJob.getAndSet(job)?.cancel()
    }

    override fun clear() {
        pendingJob.getAndSet(null)?.cancel()
    }
}
