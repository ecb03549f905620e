/*
 * Runs two priorities of suspending work over one mutex-guarded set of running low-priority jobs.
 * insertBatch starts its block in a lazy async, registers it, awaits it and always removes it.
 * insertRecord cancels and joins every registered job, then runs its block while still holding the
 * mutex. Low-priority work therefore cannot register while high-priority work runs, and
 * high-priority calls run one after another.
 */
package app.sensing

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PriorityJobRunner : RecordWriter {

    private val lowPriorityMutex = Mutex()
    private val lowPriorityJobs = mutableSetOf<Job>()

    // High priority work cancels every pending low priority job before running.
    override suspend fun <T> insertRecord(block: BatchJob<T>): T {
        lowPriorityMutex.withLock {
            if (lowPriorityJobs.isNotEmpty()) {
                Logger.logDebug(
                        logSource = javaClass.simpleName,
                        message = "Running high priority job, cancelling low priority jobs",
                        e = null,
                        callSiteInfo = mapOf("lowPriorityJobs" to lowPriorityJobs.toString())
                )
                val iterator = lowPriorityJobs.iterator()
                while (iterator.hasNext()) {
                    val job = iterator.next()
                    // Jobs are only cancelled here, not removed; each one leaves the set in its
                    // own insertBatch finally once the mutex is free.
                    job.cancelAndJoin()
                }
            }
            // The block runs inside withLock, so the lock is held until it returns or throws.
            return block()
        }
    }

    // Low priority work is tracked while it runs so that high priority work can cancel it.
    override suspend fun <T> insertBatch(block: BatchJob<T>): T {
        return coroutineScope {
            // Being lazy, the block starts only at await, after it is in the set, so it cannot run
            // before insertRecord could cancel it.
            val job = async(start = CoroutineStart.LAZY) { block() }
            try {
                Logger.logVerbose(
                        logSource = javaClass.simpleName,
                        message = "Launched low priority job",
                        e = null,
                        callSiteInfo = mapOf("job" to job.toString())
                )
                lowPriorityMutex.withLock { lowPriorityJobs.add(job) }
                // If insertRecord cancelled the job, await throws CancellationException to this
                // caller.
                job.await()
            } finally {
                // The job is removed on success, failure or cancellation alike.
                lowPriorityMutex.withLock { lowPriorityJobs.remove(job) }
            }
        }
    }
}
