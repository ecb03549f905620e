/*
 * Runs as a WorkManager coroutine job that asks the engine's chunk upload service to drain its
 * queue. A missing engine or service still ends in success. Cancellation ends in failure, and any
 * other exception asks WorkManager to retry.
 */
package com.dratetec.mobilesdk.sensorengine.internal.tickuploader

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import kotlinx.coroutines.supervisorScope

import app.sensing.ChunkUploadService
import app.sensing.Logger
import app.sensing.SensorEngineHolder

internal class TickFilePurgeWorker(
  appContext: Context,
  params: WorkerParameters,
) : CoroutineWorker(appContext, params) {
  /**
   * The main work method for the tick file purge worker.
   */
  override suspend fun doWork(): Result =
    supervisorScope {
      try {
        Logger.logDebug(this@TickFilePurgeWorker::class.java.simpleName, "Tick purge worker started", emptyMap(), null)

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
          chunkUploadService?.drainQueue()
        }

        Result.success()
      } catch (t: java.util.concurrent.CancellationException) {
        Logger.logDebug(this@TickFilePurgeWorker::class.java.simpleName, "Cancellation error in tick purge worker", emptyMap(), t)
        Result.failure()
      } catch (e: Exception) {
        Logger.logInfo(this@TickFilePurgeWorker::class.java.simpleName, "Error in tick purge worker", emptyMap(), e)
        Result.retry()
      }
    }
}
