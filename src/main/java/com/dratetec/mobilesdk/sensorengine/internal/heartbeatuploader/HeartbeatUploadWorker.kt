/*
 * A WorkManager coroutine worker waits for the sensor engine's completion waiter to finish, then
 * reports success. It reaches the waiter through the shared SensorEngineHolder component.
 * Cancellation ends the work as a failure, while any other exception asks WorkManager to retry.
 */
package com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.sensing.Logger
import app.sensing.SensorEngineHolder
import kotlinx.coroutines.supervisorScope
import java.util.concurrent.CancellationException

class HeartbeatUploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = supervisorScope {
        try {
            Logger.logDebug(
                this@HeartbeatUploadWorker::class.java.simpleName,
                "Heartbeat upload started.",
                mapOf(),
                null
            )

            val component = SensorEngineHolder.component
            // A missing component is only logged; the worker still ends with Result.success() without
            // waiting.
            if (component == null) {
                Logger.logError(
                    SensorEngineHolder::class.java.simpleName,
                    "Sensor engine has not been initialized",
                    mapOf(),
                    null
                )
            }
            // Each ?. stops the chain on null. If the component, the reference or the referenced
            // waiter is missing, nothing is awaited and the worker reports success at once.
            component?.completionWaiterRef?.get()?.awaitCompletion()

            Result.success()
        } catch (ce: CancellationException) {
            Logger.logDebug(
                this@HeartbeatUploadWorker::class.java.simpleName,
                "Cancellation error in heartbeat upload.",
                mapOf(),
                ce
            )
            Result.failure()
        } catch (e: Exception) {
            Logger.logInfo(
                this@HeartbeatUploadWorker::class.java.simpleName,
                "Error in heartbeat upload.",
                mapOf(),
                e
            )
            // Result.retry() makes WorkManager run the work again later, following the request's
            // backoff policy.
            Result.retry()
        }
    }
}
