/*
 * Schedules and cancels one unique periodic WorkManager job per scan type, each running
 * BtScan8ScannerWorker. The unique name comes from type.getType(), so TAG and SVR jobs occupy
 * separate slots and cancelScannerWork finds the matching one. The type goes in as toString()
 * under "type", and the worker reads it back with valueOf. That string must therefore be an enum
 * constant name.
 */
package com.talvario.sdk

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class BtScan8WorkSchedulerImpl(private val workManager: WorkManager) : BtScan8WorkScheduler {

    private fun getWorkName(type: BtScanType) = "BtScan8WorkScheduler_${type.getType()}"

    override fun cancelScannerWork(type: BtScanType) {
        try {
            workManager.cancelUniqueWork(getWorkName(type))
        } catch (t: Throwable) {
            CLog.e(TAG, "Error in cancelScannerWork", t)
        }
    }

    override fun scheduleScannerWork(type: BtScanType) {
        try {
            // Fifteen minutes is WorkManager's minimum periodic interval, so the scan cannot be
            // rescheduled more often through this request.
            val periodicWorkRequest = PeriodicWorkRequest.Builder(
                BtScan8ScannerWorker::class.java,
                900_000, // 15 minutes
                TimeUnit.MILLISECONDS
            ).setInputData(
                Data.Builder().putString("type", type.toString()).build()
            ).addTag(TAG).build()
            // REPLACE cancels any existing job with this name and enqueues the new one, which
            // restarts the period on every call.
            workManager.enqueueUniquePeriodicWork(
                getWorkName(type),
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
        } catch (t: Throwable) {
            CLog.e(TAG, "Error in scheduleScannerWork", t)
        }
    }

    private companion object {
        private const val TAG = "BtScan8WorkScheduler"
    }
}
