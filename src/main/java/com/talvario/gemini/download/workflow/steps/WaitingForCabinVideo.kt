/*
 * Polls the incident until the cabin video's mp4 conversion is ready, then stores the converted
 * URL in the shared convertedUrl reference. Polling stops on cancellation, when the incident is no
 * longer waiting in "requested", or at a deadline. The deadline is maxPollMinutes, or a one-time
 * override from the runtime controller. Cancellation throws WorkflowCanceledException, and an
 * expired deadline throws WorkflowStepException.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.IncidentVideoShareRequest
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.illegalIfNull
import com.talvario.gemini.download.workflow.WorkflowStep
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

internal class WaitingForCabinVideo(
    private val request: IncidentVideoShareRequest,
    private val panicWebService: GeminiDownloadApi,
    private val runtimeController: VideoDownloadRuntimeController,
    private val pollSeconds: Long,
    private val maxPollMinutes: Long,
    private val convertedUrl: AtomicReference<String?>
) : ETLStep {
    override suspend fun execute() {
        var panic = panicWebService.getDownloadStatus(request.getRequestUrl()).illegalIfNull()

        // For example, with no override and maxPollMinutes of 10, the deadline is now plus 600000
        // ms.
        val deadlineMs = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(
            runtimeController.getMaxWaitOverrideOnce() ?: maxPollMinutes
        )
        var isCancelled = runtimeController.checkCancelledOnce()

        // The incident is fetched once before the loop, so no delay happens when no wait is
        // needed.
        while (isCancelled.not() && panic.shouldWaitForCabinConversion() && System.currentTimeMillis() < deadlineMs) {
            delay(TimeUnit.SECONDS.toMillis(pollSeconds))
            // Cancellation is checked again right after each delay, so a cancel during the sleep
            // skips the next fetch.
            isCancelled = runtimeController.checkCancelledOnce()

            if (isCancelled) {
                break
            } else {
                panic = panicWebService.getDownloadStatus(request.getRequestUrl()).illegalIfNull()
            }
        }

        if (isCancelled) {
            throw WorkflowCanceledException(step = WorkflowStep.WAIT_FOR_CABIN_VIDEO)
        } else if (panic.cabinVideoIsConverted()) {
            val mp4 = panic.links?.mp4CabinVideo.illegalIfNull()
            convertedUrl.set(mp4)
            IncidentVideoExportManager.log("Successfully requested cabin video mp4 conversion.  Converted video: $mp4")
        } else if (System.currentTimeMillis() > deadlineMs) {
            throw WorkflowStepException("Timeout waiting for $panic to be converted to mp4 file")
        }
    }
}

internal fun RecentPanic.cabinVideoIsConverted(): Boolean = this.cabinVideoRequestStatus == "ready" && this.links?.mp4CabinVideo != null
/**
 * Elvis binds tighter than &&, so an unset mp4CabinVideoRequested counts as false and no wait
 * happens.
 */
internal fun RecentPanic.shouldWaitForCabinConversion() = this.mp4CabinVideoRequested ?: false && this.cabinVideoRequestStatus == "requested"
