/*
 * Runs as a WorkManager coroutine job that fires the daily heartbeat trigger through the sensor
 * engine's globally held app component. It walks a nullable chain from the holder to the heartbeat
 * triggerer and passes the daily timer event with no extra data. If the engine is not initialised,
 * it logs an error and the chain stops at the first null. The job still reports success in that
 * case. Only a thrown exception turns the run into a failure.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import kotlinx.coroutines.supervisorScope
import app.sensing.Logger
import app.sensing.logDebug
import app.sensing.logInfo
import app.sensing.SensorEngineHolder
import app.sensing.TrackingEvent

class DailyHeartbeatWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    /**
     * supervisorScope keeps a failure in a child coroutine from cancelling this scope, and it
     * returns the try/catch value as the worker Result.
     */
    override suspend fun doWork(): Result = supervisorScope {
        try {
            Logger.logDebug(
                this@DailyHeartbeatWorker::class.java.simpleName,
                message = "Daily heartbeat worker started"
            )

            val appComponent = SensorEngineHolder.appComponent
            // This check only logs. It does not return early, so the null-safe chain below becomes
            // a no-op and success is still returned.
            if (appComponent == null) {
                Logger.logError(
                    SensorEngineHolder::class.java.simpleName,
                    "Sensor engine has not been initialized"
                )
            }

            appComponent
                ?.uploadDependenciesProvider
                ?.get()
                ?.heartbeatTriggerer
                ?.trigger(TrackingEvent.TIMER_DAILY, null)
            Result.success()
        } catch (e: CancellationException) {
            Logger.logDebug(
                this@DailyHeartbeatWorker::class.java.simpleName,
                message = "Cancellation error in daily heartbeat worker",
                exception = e
            )
            Result.failure()
        } catch (e: Exception) {
            Logger.logInfo(
                this@DailyHeartbeatWorker::class.java.simpleName,
                message = "Error in daily heartbeat worker",
                exception = e
            )
            Result.failure()
        }
    }
}
