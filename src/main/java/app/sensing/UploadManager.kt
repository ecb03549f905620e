/*
 * Schedules uploads through WorkManager as a single uniquely named one-time UploadWorker request
 * that requires a connected network. Every lifecycle call runs under one Mutex, so start, stop,
 * flush and reset never interleave their changes to syncJob and to the unique work. start and
 * reset enqueue right away, stop cancels both the repeating job and the unique work, and flush
 * replaces the repeating job with a new one.
 */
package app.sensing

import app.sensing.LogUtils.log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.uploader.UploadWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UploadManager(
    private val workManager: WorkManager,
    private val scope: CoroutineScope
) : LifecycleController {

    private val mutex = Mutex()

    /**
     * Set only by flush() and cleared by stop() and reset().
     */
    private var syncJob: Job? = null

    override suspend fun start() {
        mutex.withLock {
            enqueueUploadWorker()
        }
    }

    override suspend fun stop() {
        mutex.withLock {
            syncJob?.cancel()
            syncJob = null
            workManager.cancelUniqueWork(UPLOAD_WORKER_NAME)
        }
    }

    override suspend fun flush() {
        mutex.withLock {
            // The previous job is cancelled before its reference is replaced, so it is not left
            // running untracked.
            syncJob?.cancel()
            syncJob = null

            syncJob = scope.launch {
                // The one-hour interval is passed as both arguments to runAction, and its action
                // re-enqueues the upload worker.
                runAction(REPEAT_INTERVAL_MILLIS, REPEAT_INTERVAL_MILLIS) {
                    enqueueUploadWorker()
                }
            }
        }
    }

    override suspend fun reset() {
        mutex.withLock {
            syncJob?.cancel()
            syncJob = null

            enqueueUploadWorker()
        }
    }

    internal fun enqueueUploadWorker() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // A failed run is retried with exponential backoff starting from one minute.
        val uploadRequest = OneTimeWorkRequestBuilder<UploadWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                1,
                TimeUnit.MINUTES
            )
            .build()
        val workId = uploadRequest.id.toString()
        log(UploadManager::class.java, "this::class.java.simpleName", Logger, "enqueue upload worker", mapOf("workRequest" to workId), null)
        // REPLACE cancels and deletes any unfinished request with the same name before adding the
        // new one, so repeated calls never queue duplicate uploads.
        workManager.enqueueUniqueWork(
            UPLOAD_WORKER_NAME,
            ExistingWorkPolicy.REPLACE,
            uploadRequest
        )
    }

    private companion object {
        const val UPLOAD_WORKER_NAME = "UploadWorker"
        /**
         * One hour in milliseconds, 3,600,000.
         */
        val REPEAT_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1)
    }
}
