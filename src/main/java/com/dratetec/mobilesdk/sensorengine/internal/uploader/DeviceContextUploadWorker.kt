/*
 * A WorkManager coroutine worker that, when run, asks the sensor engine's table observer to
 * observe only the DeviceContextData table. It reads the component from SensorEngineHolder at run
 * time, so the engine must be set up before the work executes. If it is not, the worker logs an
 * error and still reports success. Cancellation ends in a retry, and any other exception ends in a
 * failure.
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

internal class DeviceContextUploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = supervisorScope {
        try {
            Logger.logDebug(
                this@DeviceContextUploadWorker::class.java.simpleName,
                "Device context upload started.",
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
                // The observer gets a one-element table array. A null result from get() is skipped
                // without logging, and the worker still returns success.
                tableObserver?.observeTables(arrayOf("DeviceContextData"))
            }

            return@supervisorScope Result.success()
        } catch (e: CancellationException) {
            Logger.logDebug(
                this@DeviceContextUploadWorker::class.java.simpleName,
                "Cancellation error in device context upload.",
                emptyMap(),
                e
            )
            // Turning cancellation into Result.retry() lets WorkManager reschedule the work
            // instead of marking it failed.
            Result.retry()
        } catch (e: Exception) {
            Logger.logInfo(
                this@DeviceContextUploadWorker::class.java.simpleName,
                "Error in device context upload.",
                emptyMap(),
                e
            )
            Result.failure()
        }
    }
}
