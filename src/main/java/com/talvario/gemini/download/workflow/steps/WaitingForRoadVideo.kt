/*
 * Polls the request's download status until the road video's mp4 conversion is no longer pending,
 * the controller reports cancellation, or the maxPollMinutes deadline passes. The converted link
 * is handed on through the shared convertedUrl reference rather than a return value, while
 * cancellation and timeout surface as exceptions.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.IncidentVideoShareRequest
import com.talvario.gemini.download.VideoDownloadRuntimeController
import com.talvario.gemini.download.illegalIfNull
import com.talvario.gemini.download.workflow.WorkflowStep
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay

class WaitingForRoadVideo(
    private val request: IncidentVideoShareRequest,
    private val panicWebService: GeminiDownloadApi,
    private val runtimeController: VideoDownloadRuntimeController,
    private val pollSeconds: Long,
    private val maxPollMinutes: Long,
    private val convertedUrl: AtomicReference<String?>
): ETLStep {

    override suspend fun execute() {
        var panic = panicWebService.getDownloadStatus(request.getRequestUrl()).illegalIfNull()
        val maxWaitMs = TimeUnit.MINUTES.toMillis(maxPollMinutes)
        // The deadline is fixed once before polling; for example, maxPollMinutes 5 with
        // pollSeconds 10 allows roughly 30 status fetches after the first one.
        val stopTime = System.currentTimeMillis() + maxWaitMs

        var cancelled = runtimeController.checkCancelledOnce()
        while (!cancelled && panic.shouldWaitForRoadConversion() && System.currentTimeMillis() < stopTime) {
            delay(TimeUnit.SECONDS.toMillis(pollSeconds))
            cancelled = runtimeController.checkCancelledOnce()
            // Checking right after the delay skips one more status request once cancellation is
            // seen.
            if (cancelled) break
            panic = panicWebService.getDownloadStatus(request.getRequestUrl()).illegalIfNull()
        }

        if (cancelled) throw WorkflowCanceledException(step = WorkflowStep.WAIT_FOR_ROAD_VIDEO)

        if (panic.roadVideoIsConverted()) {
            val downloadUrl = panic.links?.mp4RoadVideo.illegalIfNull()
            convertedUrl.set(downloadUrl)
            IncidentVideoExportManager.log("Successfully requested road video mp4 conversion.  Converted video: $downloadUrl")
        } else if (System.currentTimeMillis() > stopTime) {
            val message = "Timeout waiting for $panic to be converted to mp4 file"
            throw WorkflowStepException(message)
        }
    }
}
