/*
 * Runs as a WorkManager coroutine job that asks the engine's chunk upload service to flush pending
 * data, mirroring the purge worker except for the call it makes. A missing engine or service still
 * yields success. Cancellation yields failure, and other exceptions yield a retry.
 */
package com.dratetec.mobilesdk.sensorengine.internal.tickuploader

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import kotlinx.coroutines.supervisorScope

import app.sensing.ChunkUploadService
import app.sensing.Logger
import app.sensing.SensorEngineHolder

internal class TickUploadWorker(
  context: Context,
  params: WorkerParameters,
) : CoroutineWorker(context, params) {
  /**
   * The main work method for the tick upload worker.
   */
  override suspend fun doWork(): Result =
    supervisorScope {
      try {
        Logger.logDebug(this@TickUploadWorker::class.java.simpleName, "Tick Upload worker started", emptyMap(), null)

        // The engine is read when the job runs, so a job that starts before initialization just
        // logs a warning and succeeds.
        val sensorEngine = SensorEngineHolder.engine
        if (sensorEngine == null) {
          Logger.logWarning(
            SensorEngineHolder::class.java.simpleName,
            "Sensor engine has not been initialized",
            emptyMap(),
            null,
          )
        }
        sensorEngine?.let { engine ->
          val chunkUploadService = engine.chunkUploadServiceProvider.get() as ChunkUploadService?
          chunkUploadService?.flushPending()
        }

        Result.success()
      } catch (t: java.util.concurrent.CancellationException) {
        Logger.logDebug(this@TickUploadWorker::class.java.simpleName, "Cancellation error in tick upload worker", emptyMap(), t)
        Result.failure() // If job is canceled - count as failure
      } catch (e: Exception) {
        Logger.logInfo(this@TickUploadWorker::class.java.simpleName, "Error in tick upload worker", emptyMap(), e)
        Result.retry()
      }
    }
}
