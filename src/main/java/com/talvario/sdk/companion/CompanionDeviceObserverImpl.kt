/*
 * Schedules and cancels a periodic CompanionDeviceObserverWorker job under one unique work name,
 * so WorkManager holds at most one such job at a time.
 */
package com.talvario.sdk.companion

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

private const val UNIQUE_WORK_NAME = "CompanionDeviceObserver"

internal class CompanionDeviceObserverImpl(private val workManager: WorkManager) :
    CompanionDeviceObserver {

    override fun cancelObservationWork() {
        workManager.cancelUniqueWork(UNIQUE_WORK_NAME)
    }

    override fun scheduleObservationWork() {
        val constraints = PeriodicWorkRequestBuilder<CompanionDeviceObserverWorker>(4, TimeUnit.HOURS)
            .addTag(UNIQUE_WORK_NAME)
            .build()
        // REPLACE cancels any job already queued under this name and enqueues the new one, so
        // repeated scheduling restarts the four-hour period instead of stacking jobs.
        workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, constraints)
    }
}
