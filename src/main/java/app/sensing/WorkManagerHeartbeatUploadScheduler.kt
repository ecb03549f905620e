/*
 * Schedules one-time WorkManager jobs that upload stored heartbeats and device context data once a
 * network connection is available, and cancels them on request. enqueue and cancel share one
 * mutex, so their WorkManager calls never interleave. Each enqueue replaces any unfinished job
 * under the same unique name, so repeated triggers leave at most one job per name.
 */
package app.sensing

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader.HeartbeatUploadWorker
import com.dratetec.mobilesdk.sensorengine.internal.uploader.DeviceContextUploadWorker
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit

internal class WorkManagerHeartbeatUploadScheduler(
    private val workManager: WorkManager,
) : HeartbeatUploadScheduler {

    private val mutex = Mutex()

    override suspend fun enqueue() {
        mutex.withLock {
            enqueueWork()
        }
    }

    override suspend fun cancel() {
        mutex.withLock {
            // These names must match the ones used in enqueueWork, or the cancel misses the queued
            // jobs.
            workManager.cancelUniqueWork("HeartbeatUploadWorker")
            workManager.cancelUniqueWork("DeviceContextUploadWorker")
        }
    }

    private fun enqueueWork() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val heartbeatRequest = OneTimeWorkRequestBuilder<HeartbeatUploadWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
            .build()

        Logger.logDebug(
            tag = this::class.java.simpleName,
            message = "Enqueue heartbeat upload worker work request.",
            context = mapOf("workRequest" to heartbeatRequest.id.toString()),
            throwable = null,
        )

        // REPLACE cancels any unfinished job with this name, including one already running, and
        // queues this request in its place.
        workManager.enqueueUniqueWork(
            "HeartbeatUploadWorker",
            ExistingWorkPolicy.REPLACE,
            heartbeatRequest
        )

        val deviceContextRequest = OneTimeWorkRequestBuilder<DeviceContextUploadWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
            .build()

        Logger.logDebug(
            tag = this::class.java.simpleName,
            message = "Enqueue device context upload worker work request.",
            context = mapOf("workRequest" to deviceContextRequest.id.toString()),
            throwable = null,
        )

        workManager.enqueueUniqueWork(
            "DeviceContextUploadWorker",
            ExistingWorkPolicy.REPLACE,
            deviceContextRequest
        )
    }
}
