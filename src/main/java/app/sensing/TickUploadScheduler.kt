/*
 * Queues one-off WorkManager runs of TickUploadWorker under one unique work name, either on demand
 * or from an hourly coroutine loop. The public methods hold a mutex so that starting, replacing
 * and cancelling that loop never interleave.
 */
package app.sensing

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.TickUploadWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit

internal class TickUploadScheduler(
    private val workManager: WorkManager,
    private val coroutineScope: CoroutineScope,
) : TickUploadController {
    private val mutex = Mutex()
    /**
     * The hourly loop job from schedulePeriodic. The cancel and reschedule methods stop it, and
     * schedulePeriodic replaces it.
     */
    private var pendingJob: Job? = null

    override suspend fun enqueue() = mutex.withLock { enqueueWork() }

    override suspend fun cancel(): Unit = mutex.withLock {
        pendingJob?.cancel()
        pendingJob = null
        // Also drops any request already queued under the work name, so no upload runs until the
        // next enqueue.
        workManager.cancelUniqueWork(WORK_NAME)
    }

    override suspend fun schedulePeriodic() = mutex.withLock {
        pendingJob?.cancel()
        pendingJob = null
        // The loop delays before enqueueing, so the first request comes an hour after this call.
        // It then repeats hourly until cancelled.
        pendingJob = coroutineScope.launch {
            while (true) {
                delay(UPLOAD_INTERVAL_MILLIS)
                enqueueWork()
            }
        }
    }

    /**
     * Ends the hourly loop and queues a single upload. Periodic runs resume only through
     * schedulePeriodic.
     */
    override suspend fun reschedule() = mutex.withLock {
        pendingJob?.cancel()
        pendingJob = null
        enqueueWork()
    }

    fun enqueueWork() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<TickUploadWorker>()
            .setConstraints(constraints)
            .setInitialDelay(UPLOAD_INITIAL_DELAY_SECONDS, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, ATTEMPT_BACKOFF_DELAY_MINUTES, TimeUnit.MINUTES)
            .build()

        val context = mapOf(
            "workRequest" to workRequest.id.toString()
        )
        Logger.logDebug(javaClass.simpleName, "enqueue tick upload worker", context, null)

        // REPLACE cancels any existing request with this name, so each call restarts the 5-second
        // initial delay. Failed runs retry with exponential backoff starting at one minute.
        workManager.enqueueUniqueWork(
            WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    companion object {
        private val UPLOAD_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1)
        private const val WORK_NAME = "TickUploadWorker"
        private const val UPLOAD_INITIAL_DELAY_SECONDS = 5L
        private const val ATTEMPT_BACKOFF_DELAY_MINUTES = 1L
    }
}
