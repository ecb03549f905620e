/*
 * Runs as the periodic job that CompanionDeviceObserverImpl schedules. On each run it reads the
 * companion device config flag and either starts or stops observation of associated devices
 * through CompanionDeviceUtility.
 */
package com.talvario.sdk.companion

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talvario.sdk.CLog
import com.talvario.sdk.InternalConfigExtensions

private const val logKey = "CompanionDeviceObserverWorker"

class CompanionDeviceObserverWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        try {
            // The config is read again on every run, so changing the flag takes effect at the next
            // periodic execution without rescheduling the work.
            val configExt = InternalConfigExtensions.get(context)
            if (configExt.isCompanionDeviceManagerEnabled) {
                CLog.i(
                    logKey,
                    "doWork",
                    "Starting observation of associated companion devices"
                )
                CompanionDeviceUtility.get(context).observeAssociatedDevices()
            } else {
                CLog.i(
                    logKey,
                    "doWork",
                    "Stopping observation of associated companion devices"
                )
                CompanionDeviceUtility.get(context).stopObservingDevices()
            }
        } catch (e: Exception) {
            CLog.e(logKey, "Error during recurring companion device observation", e)
            // Any exception from the config lookup or the utility calls is logged, and this run is
            // reported as a failure.
            return Result.failure()
        }
        return Result.success()
    }
}
