/*
 * A WorkManager coroutine worker that asks the engine's table observer to observe all tables
 * rather than naming specific ones. If SensorEngineHolder has no component yet, it logs an error
 * and returns success, so that run is not retried. Cancellation and any other exception both end
 * in Result.failure().
 */
package com.dratetec.mobilesdk.sensorengine.internal.uploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.sensing.Logger
import app.sensing.SensorEngineHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.supervisorScope

internal class UploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = supervisorScope {
        try {
            Logger.logDebug(
                this@UploadWorker::class.java.simpleName,
                "Upload worker started",
                emptyMap(),
                null
            )

            val appComponent = SensorEngineHolder.appComponent
            if (appComponent == null) {
                Logger.logError(
                    SensorEngineHolder::class.java.simpleName,
                    "Sensor engine has not been initialized",
                    emptyMap(),
                    null
                )
            } else {
                val tableObserver = appComponent.tableObserver.get()
                // A null observer from get() is skipped quietly, and the result is still success.
                tableObserver?.observeAll()
            }
            Result.success()
        } catch (e: CancellationException) {
            Logger.logDebug(
                this@UploadWorker::class.java.simpleName,
                "Cancellation error in upload worker",
                emptyMap(),
                e
            )

            // Unlike the device-context worker, cancellation here yields failure rather than
            // retry, so WorkManager does not reschedule this run.
            Result.failure()
        } catch (e: Exception) {
            Logger.logInfo(
                this@UploadWorker::class.java.simpleName,
                "Error in upload worker",
                emptyMap(),
                e
            )

            Result.failure()
        }
    }
}
