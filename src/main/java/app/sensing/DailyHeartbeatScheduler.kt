/*
 * Schedules and cancels one recurring heartbeat job through WorkManager; both calls use the same
 * unique work name, so they act on the same job.
 */
package app.sensing

import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.heartbeat.DailyHeartbeatWorker

import java.util.concurrent.TimeUnit

class DailyHeartbeatScheduler(private val workManager: WorkManager) : DailyHeartbeatSource {
  override fun scheduleDailyHeartbeat() {
    // Repeats every 4 hours, and a failed run is retried with exponential backoff starting from 1
    // minute.
    val workRequest = PeriodicWorkRequestBuilder<DailyHeartbeatWorker>(4, TimeUnit.HOURS)
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
        .build()

    // KEEP leaves an already enqueued job and its schedule untouched, so repeated calls do not
    // reset the period.
    workManager.enqueueUniquePeriodicWork(
        "DailyHeartbeat",
        ExistingPeriodicWorkPolicy.KEEP,
        workRequest
    )

    Logger.v(this::class.java.simpleName, "Daily heartbeats scheduled", emptyMap(), null)
  }

  override fun cancelDailyHeartbeat() {
    workManager.cancelUniqueWork("DailyHeartbeat")
    Logger.v(this::class.java.simpleName, "Scheduled daily heartbeats cancelled", emptyMap(), null)
  }
}
