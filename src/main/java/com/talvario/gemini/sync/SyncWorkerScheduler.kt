/*
 * Starts and stops the hourly sync job under one unique work name, so WorkManager keeps at most
 * one periodic SyncWorker chain, and it runs only while a network is connected.
 */
package com.talvario.gemini.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.talvario.sdk.CLog
import java.util.concurrent.TimeUnit

class SyncWorkerScheduler(
    private val context: Context,
    private val workManager: WorkManager = WorkManager.getInstance(context)
) {

    fun cancel() {
        CLog.i(TAG, "cancel")
        workManager.cancelUniqueWork(SYNC_WORKER_NAME)
    }

    fun schedule() {
        CLog.i(TAG, "schedule")

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val periodicSyncWork = PeriodicWorkRequest.Builder(
            SyncWorker::class.java,
            SYNC_INTERVAL_IN_MINUTES,
            TimeUnit.MINUTES
        ).setConstraints(constraints)
            .addTag(SYNC_WORKER_NAME)
            .build()

        // REPLACE cancels any existing chain under this name and enqueues the new one, so each
        // call to schedule restarts the 60-minute period.
        workManager.enqueueUniquePeriodicWork(
            SYNC_WORKER_NAME,
            ExistingPeriodicWorkPolicy.REPLACE,
            periodicSyncWork
        )
    }

    companion object {
        private const val TAG = "SyncWorkerScheduler"

        const val SYNC_WORKER_NAME = "GeminiSyncWorker"
        /**
         * Must stay at or above WorkManager's 15-minute minimum interval for periodic work.
         */
        const val SYNC_INTERVAL_IN_MINUTES: Long = 60
    }
}
