package app.telematics

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.talvario.sdk.CLog
import com.talvario.sdk.TickUploadWorker

/**
 * Schedules a one-time tick upload that runs once a network connection is available,
 * replacing any upload already queued under the same name.
 */
class TickUploadScheduler(private val workManager: WorkManager) {
    fun schedule() {
        CLog.i(TAG, "schedule")

        // Without this constraint the worker could start while offline.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequest.Builder(TickUploadWorker::class.java)
            .setConstraints(constraints)
            .addTag(TAG)
            .build()

        // REPLACE cancels an upload already pending or running under this name, so repeated calls
        // leave at most one upload queued.
        workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
    }

    companion object {
        const val TAG = "TickUploadScheduler"
    }
}
