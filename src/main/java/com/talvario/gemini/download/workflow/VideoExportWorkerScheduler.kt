/*
 * Enqueues VideoExportWorker for the share request currently being processed, using its request id
 * both as tag and as unique work name.
 */
package com.talvario.gemini.download.workflow

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.talvario.gemini.download.illegalIfNull
import com.talvario.gemini.download.io.IncidentSharingDAO
import java.util.concurrent.TimeUnit

open class VideoExportWorkerScheduler(
    private val dao: IncidentSharingDAO,
    private val workmanager: WorkManager,
) {

    fun scheduleExportWorker() {
        val requestId = dao.shareRequestProcessing.illegalIfNull().requestId

        // REPLACE cancels any pending or running work under the same id before this one is
        // enqueued; exponential backoff starts at 10 seconds.
        val enqueuedWorker =
            OneTimeWorkRequestBuilder<VideoExportWorker>()
                .addTag(requestId)
                .setInitialDelay(0, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .build()
                .run {
                    workmanager
                        .enqueueUniqueWork(
                            requestId,
                            ExistingWorkPolicy.REPLACE,
                            this,
                        )
                }

        // The operation's result future is read but not awaited, so the call returns once the work
        // is enqueued.
        enqueuedWorker.result
    }

    companion object
}
