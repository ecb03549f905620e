/*
 * Manages a unique periodic WorkManager job that runs TickFilePurgeWorker. start() cancels the job
 * by its unique name, and stop() schedules it, so the purge runs only while stopped. Both calls
 * use WORK_NAME, which ties the cancel to the enqueued work.
 */
package app.sensing

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dratetec.mobilesdk.sensorengine.internal.tickuploader.TickFilePurgeWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules a periodic worker that runs every 12 hours to purge tick files.
 */
class TickFilePurgeScheduler constructor(
    private val workManager: WorkManager
) : RecorderControl2 {

    override fun start() {
        workManager.cancelUniqueWork(WORK_NAME)
    }

    override fun stop() {
        // The job has no network constraint, and a failed run retries with exponential backoff
        // starting at one minute.
        val workRequest = PeriodicWorkRequest.Builder(
            TickFilePurgeWorker::class.java,
            12,
            TimeUnit.HOURS
        ).setConstraints(
            Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
        ).setBackoffCriteria(
            BackoffPolicy.EXPONENTIAL,
            1,
            TimeUnit.MINUTES
        ).build()

        Logger.logDebug(
            logSource = javaClass.simpleName,
            message = "Enqueuing tick purge worker",
            callSiteInfo = mapOf(
                "workRequest" to workRequest.id.toString()
            )
        )
        // With KEEP, an already scheduled job of this name stays as it is and this new request is
        // discarded, so repeated stop() calls do not reset the 12-hour period.
        workManager.enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    companion object {
        const val WORK_NAME = "TickFilePurgeWorker"
    }
}
