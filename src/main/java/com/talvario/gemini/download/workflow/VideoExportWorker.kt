/*
 * Runs the incident video export as a WorkManager background job. It first promotes itself to a
 * foreground job with a progress notification. It then takes the share request currently being
 * processed from the DAO and hands it, with all injected collaborators, to an ETLWorkFlow. Only
 * the isError flag of the request returned by processExportRequest decides whether the work ends
 * as failed or succeeded. Context and WorkerParameters are supplied when the worker is created,
 * through assisted injection, while every other dependency comes from the Hilt graph.
 */
package com.talvario.gemini.download.workflow

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.media3.datasource.cache.CacheDataSource
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.download.IncidentVideoExportManagerImp
import com.talvario.gemini.download.IncidentVideoShareRequest
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.illegalIfNull
import com.talvario.gemini.download.io.CMTExoplayerDownloadManager
import com.talvario.gemini.download.io.IncidentSharingDAO
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.gemini.download.io.VideoExportShareOperations
import com.talvario.gemini.download.io.VideoExportStatusNotifier
import com.talvario.gemini.review.AppReviewController
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class VideoExportWorker @AssistedInject constructor(
    private val runtimeController: VideoDownloadRuntimeController,
    private val dao: IncidentSharingDAO,
    private val downloadManager: CMTExoplayerDownloadManager,
    private val cacheDataSource: CacheDataSource,
    private val videoShareOperations: VideoExportShareOperations,
    private val notifier: VideoExportStatusNotifier,
    private val cleanupHelper: VideoExportCleanupOperations,
    private val exportManagerImp: IncidentVideoExportManagerImp,
    private val webservice: GeminiDownloadApi,
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val appReview: AppReviewController,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        notifier.showGroupNotification()
        val notification = notifier.getOverallWorkflowNotification()
        // From Android 14 (API 34) a foreground service type must be given, and data sync is used;
        // older versions take the two-argument ForegroundInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            setForegroundAsync(
                ForegroundInfo(
                    inProgressId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            )
        } else {
            setForegroundAsync(
                ForegroundInfo(
                    inProgressId,
                    notification
                )
            )
        }
        // A request left in error by an earlier run is reset to non-error, so the workflow treats
        // it as a new attempt; both the workflow and processExportRequest receive this reset copy.
        val currentRequest =
            dao.shareRequestProcessing.illegalIfNull<IncidentVideoShareRequest>().run {
                if (isError) {
                    // clear the error state before resuming the export
                    copy(isError = false)
                } else {
                    this
                }
            }

        val workflow =
            ETLWorkFlow(
                videoShareOperations,
                notifier,
                cleanupHelper,
                runtimeController,
                currentRequest,
                downloadManager,
                cacheDataSource,
                exportManagerImp,
                webservice,
                appReview,
            )

        // An error request maps to Result.failure and any other outcome to Result.success.
        return workflow
            .processExportRequest(currentRequest)
            .takeIf { it.isError }
            ?.let { Result.failure() }
            ?: Result.success()
    }

    companion object {
        /**
         * Fixed id of the foreground notification, shared by every run of this worker.
         */
        private const val inProgressId = 422
    }
}
