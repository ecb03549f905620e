/*
 * Drives one incident video export request through its ordered list of workflow steps. It starts
 * at the request's stored step index and emits a copy of the request on the status flow after each
 * completed step. Each step name maps to a lambda that builds a fresh ETLStep only when that step
 * runs, so the URLs that the waiting steps store into two shared AtomicReferences are read by the
 * later download, extraction and cleanup steps at the moment they start. A cancellation jumps
 * ahead to the cleanup step, while any other failure marks the request as an error and ends the
 * walk.
 */
package com.talvario.gemini.download.workflow

import androidx.media3.datasource.cache.CacheDataSource

import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.IncidentVideoExportManagerImp
import com.talvario.gemini.download.IncidentVideoShareRequest
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.illegalIfNull
import com.talvario.gemini.download.io.CMTExoplayerDownloadManager
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.gemini.download.io.VideoExportShareOperations
import com.talvario.gemini.download.io.VideoExportStatusNotifier
import com.talvario.gemini.download.workflow.WorkflowStep.*
import com.talvario.gemini.download.workflow.steps.CleaningRequestWorkFolder
import com.talvario.gemini.download.workflow.steps.DownloadingResource
import com.talvario.gemini.download.workflow.steps.ETLStep
import com.talvario.gemini.download.workflow.steps.ExtractingMp4FileFromCache
import com.talvario.gemini.download.workflow.steps.MakingSureRequestExists
import com.talvario.gemini.download.workflow.steps.NewRequest
import com.talvario.gemini.download.workflow.steps.NotifyingClient
import com.talvario.gemini.download.workflow.steps.RequestAppReview
import com.talvario.gemini.download.workflow.steps.SharingMP4File
import com.talvario.gemini.download.workflow.steps.WaitingForCabinVideo
import com.talvario.gemini.download.workflow.steps.WaitingForRoadVideo
import com.talvario.gemini.download.workflow.steps.WorkflowCanceledException
import com.talvario.gemini.review.AppReviewController

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.flow.MutableSharedFlow

class ETLWorkFlow(
    private val videoShareOps: VideoExportShareOperations,
    private val notifier: VideoExportStatusNotifier,
    private val cleanupHelper: VideoExportCleanupOperations,
    private val runtimeController: VideoDownloadRuntimeController,
    private val request: IncidentVideoShareRequest,
    private val geminiVideoDownloadManager: CMTExoplayerDownloadManager,
    private val cacheDataSource: CacheDataSource,
    private val videoExportManager: IncidentVideoExportManagerImp,
    private val webService: GeminiDownloadApi,
    private val appReview: AppReviewController,
) {

    companion object {
        /**
         * The pattern runs the month abbreviation, day and year together, then adds hour, minutes
         * and the AM/PM marker, separated by underscores; the default locale is captured once,
         * when the companion object is initialised.
         */
        private val SHARE_FILENAME_DATEFORMAT =
            SimpleDateFormat("MMMddyyyy_h_mm_a", Locale.getDefault())
    }

    private val workingDirectory: String = request.workingDirectory

    /**
     * Both share names are computed once, at construction, from panicRequestDateTS.
     */
    private val cabinVideoShareName = getCabinVideoShareName(request.panicRequestDateTS)
    private val roadVideoShareName = getRoadVideoShareName(request.panicRequestDateTS)

    /**
     * The waiting steps write these through the reference handed to them; until then they hold
     * null, and the download, extraction and cleanup factories read them only when their step is
     * built.
     */
    private val convertedRoadVideoUrl = AtomicReference<String?>()
    private val convertedCabinVideoUrl = AtomicReference<String?>()

    /**
     * Each value is a factory rather than a step instance, so arguments such as the converted URLs
     * are evaluated when execute runs the step, not when this class is constructed.
     */
    private val processStepConstructorMap: Map<WorkflowStep, () -> ETLStep> = mapOf(
        NEW_REQUEST to { NewRequest(notifier, workingDirectory) },
        DOWNLOADING_CABIN to {
            // Uses the converted cabin URL if a waiting step has stored one, otherwise the
            // request's original cabin uri.
            DownloadingResource(
                downloadManager = geminiVideoDownloadManager,
                requestedUri = convertedCabinVideoUrl.get() ?: request.cabinUri.illegalIfNull(),
                runtimeController = runtimeController
            )
        },
        DOWNLOADING_ROAD to {
            DownloadingResource(
                downloadManager = geminiVideoDownloadManager,
                requestedUri = convertedRoadVideoUrl.get() ?: request.roadUri.illegalIfNull(),
                runtimeController = runtimeController
            )
        },
        MAKE_SURE_REQUESTS_WERE_MADE to {
            MakingSureRequestExists(request, webService)
        },
        WAIT_FOR_ROAD_VIDEO to {
            // Receives convertedRoadVideoUrl itself rather than its value, so it can store the
            // converted URL for the steps that follow.
            WaitingForRoadVideo(
                request = request,
                panicWebService = webService,
                runtimeController = runtimeController,
                pollSeconds = 3,
                maxPollMinutes = 10,
                convertedUrl = convertedRoadVideoUrl
            )
        },
        WAIT_FOR_CABIN_VIDEO to {
            WaitingForCabinVideo(
                request = request,
                panicWebService = webService,
                runtimeController = runtimeController,
                pollSeconds = 3,
                maxPollMinutes = 10,
                convertedUrl = convertedCabinVideoUrl
            )
        },
        EXTRACTING_CABIN_MP4_FROM_CACHE to {
            // Unlike the download steps, there is no fallback to the request uri here: the
            // converted cabin URL goes straight through illegalIfNull.
            ExtractingMp4FileFromCache(
                mp4ResourceUrl = convertedCabinVideoUrl.get().illegalIfNull(),
                mp4OutputFileName = request.cabinMP4FileName,
                cacheDatasource = cacheDataSource
            )
        },
        EXTRACTING_ROAD_MP4_FROM_CACHE to {
            ExtractingMp4FileFromCache(
                mp4ResourceUrl = convertedRoadVideoUrl.get().illegalIfNull(),
                mp4OutputFileName = request.roadMP4FileName,
                cacheDatasource = cacheDataSource
            )
        },
        SHARED_ROAD_MP4 to {
            SharingMP4File(
                videoSharingOps = videoShareOps,
                mp4FileName = request.roadMP4FileName,
                videoShareName = roadVideoShareName
            )
        },
        SHARED_CABIN_MP4 to {
            SharingMP4File(
                videoSharingOps = videoShareOps,
                mp4FileName = request.cabinMP4FileName,
                videoShareName = cabinVideoShareName
            )
        },
        NOTIFIED_CLIENT to {
            NotifyingClient(
                notifier = notifier,
                cabinShareName = getCabinVideoShareName(request.panicRequestDateTS),
                roadShareName = getRoadVideoShareName(request.panicRequestDateTS),
                request = request
            )
        },
        CLEANUP_WORK to {
            // Either URL can still be null here, for example when a cancellation skipped ahead
            // before the waiting steps ran.
            CleaningRequestWorkFolder(
                cleanupHelper = cleanupHelper,
                requestId = request.requestId,
                mp4CabinUrl = convertedCabinVideoUrl.get(),
                mp4RoadUrl = convertedRoadVideoUrl.get(),
            )
        },
        REQUEST_APP_REVIEW to {
            RequestAppReview(appReview)
        }
    )

    private fun formatShareDatetime(millis: Long): String =
        "${SHARE_FILENAME_DATEFORMAT.format(millis)}"

    /**
     * requestId needs at least 8 characters, otherwise substring throws
     * StringIndexOutOfBoundsException. For an id starting with 1a2b3c4d, the result is cabin_, the
     * formatted timestamp, _1a2b3c4d and .mp4.
     */
    private fun getCabinVideoShareName(millis: Long): String {
        // first 8 characters of the request id
        val shortVersionId = request.requestId.substring(0, 8)
        return "cabin" + "_" + formatShareDatetime(millis) + "_" + shortVersionId + ".mp4"
    }

    private fun getRoadVideoShareName(millis: Long): String {
        // first 8 characters of the request id
        val shortVersionId = request.requestId.substring(0, 8)
        return "road" + "_" + formatShareDatetime(millis) + "_" + shortVersionId + ".mp4"
    }

    @Throws(IOException::class, InterruptedException::class)
    private suspend fun execute(step: WorkflowStep) {
        // A step missing from the map goes through illegalIfNull. A new step object is built on
        // every call, so nothing carries over between runs of the same step.
        val stepCallable = processStepConstructorMap[step].illegalIfNull()
        stepCallable.invoke().execute()
    }

    /**
     * Inside this method, request is the parameter, which shadows the constructor property; the
     * step factories still use the constructor's request.
     */
    suspend fun processExportRequest(request: IncidentVideoShareRequest): IncidentVideoShareRequest {
        val requestStatusFlow: MutableSharedFlow<IncidentVideoShareRequest> =
            videoExportManager.requestStatusFlow

        val workFlow = request.workFlow

        IncidentVideoExportManager.log("Processing request: " + request)

        var executedRequest: IncidentVideoShareRequest = request
        // workStep is an index into workFlow, so a request saved part-way through resumes at its
        // recorded step.
        var workStepIndex = request.workStep
        val endStep = workFlow.size

        // indexOf gives -1 when CLEANUP_WORK is absent, and then the skip-ahead test below never
        // matches.
        val index = workFlow.indexOf(WorkflowStep.CLEANUP_WORK)
        var cancelledOnce = runtimeController.checkCancelledOnce()

        while (workStepIndex < endStep) {

            // Only steps before cleanup are skipped; cleanup and every step after it still run.
            // For example, with cleanup at index 8 and a cancel seen at index 3, the loop jumps to
            // 8.
            if (cancelledOnce && workStepIndex < index) {
                IncidentVideoExportManager.log("Workflow interrupted via cancellation...cleaning up")
                // workflow has been canceled, skip ahead to cleanup
                workStepIndex = index
            }

            // The copy is taken from the original request on each pass, so only workStep differs
            // from it.
            executedRequest = request.copy(workStep = workStepIndex)
            IncidentVideoExportManager.log("Executing step: ${executedRequest.currentStep}")

            try {
                // execute step
                runtimeController.tryCrash(executedRequest.currentStep)
                // FINISHED, NO_VIDEO_AVAILABLE, ERROR and FORCE_RETRY run no step and are treated
                // as successes below.
                when (executedRequest.currentStep) {
                    FINISHED -> IncidentVideoExportManager.log("Finished handling video export request: ${request}")
                    WorkflowStep.NO_VIDEO_AVAILABLE -> {}
                    WorkflowStep.ERROR -> {}
                    FORCE_RETRY -> {}
                    else -> execute(executedRequest.currentStep)
                }

                // indicate a step succeeded and inform listener
                notifier.updateWorkflowProgress(workStepIndex * 100 / endStep)
                // The progress value above uses integer division on the index of the step just
                // run: index 3 of 12 steps reports 25, and the last step reports 91, never 100.
                IncidentVideoExportManager.log("Successfully executed: ${executedRequest.currentStep}")
                requestStatusFlow.emit(executedRequest)
            } catch (ex: WorkflowCanceledException) {
                // stay on this step; the next pass moves on to cleanup
                cancelledOnce = true
                // continue skips the increment, so the same index is visited again with
                // cancelledOnce set, and the check at the top of the loop moves it to cleanup if
                // it lies earlier.
                continue
            } catch (ex: Throwable) {
                IncidentVideoExportManager.logError(
                    "VideoExportWorker",
                    "Errors processing step: ${executedRequest.currentStep}",
                    ex
                )
                // the step failed: mark the request as failed and tell the user
                executedRequest = executedRequest.copy(isError = true)
                // The emitted copy carries isError, so listeners see which step failed.
                requestStatusFlow.emit(executedRequest)
                with(notifier) {
                    // The notification id comes from requestId.hashCode(), so repeated failures of
                    // the same request reuse one id.
                    showDownloadFailedNotification(request.requestId.hashCode())
                    showFailureDialog()
                }
                // Returning here skips every remaining step, cleanup included.
                return executedRequest
            }

            // The flag is re-read after each successful step, so a cancellation raised between
            // steps is noticed before the next step starts.
            cancelledOnce = runtimeController.checkCancelledOnce()
            workStepIndex++
        }

        // The result carries the workStep of the last step run. If workStep already equals or
        // exceeds the list size, the loop never runs and the input request comes back unchanged.
        return executedRequest
    }
}
