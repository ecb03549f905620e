/*
 * Declares the export manager contract and, in its companion, logging helpers and the builder that
 * turns a RecentPanic into a new IncidentVideoShareRequest. The builder starts from the full step
 * list and drops the cabin or road steps whose URL is missing. It then appends either the
 * finishing tail or NO_VIDEO_AVAILABLE. Implementations store that request and report its progress
 * as a Flow of VideoDownloadStatus.
 */
package com.talvario.gemini.download

import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.download.workflow.WorkflowStep
import com.talvario.sdk.CLog
import kotlinx.coroutines.flow.Flow

interface IncidentVideoExportManager {

    fun findExistingExportRequest(
        panic: RecentPanic,
        createIfMissing: Boolean
    ): IncidentVideoShareRequest?

    val currentRequestBeingProcessedStatus: Flow<VideoDownloadStatus>
    val currentRequestBeingProcessed: IncidentVideoShareRequest?

    fun processExportRequest(shareRequest: IncidentVideoShareRequest): Flow<VideoDownloadStatus>

    companion object {
        // When true, the helpers write to standard output with print instead of CLog.
        private var isTest = false

        // Every CLog call uses the fixed tag VideoExportFeature, so the caller's tag appears only
        // inside the message text as [[tag]].
        fun log(tag: String, message: String) {
            if (isTest) {
                print(formatMessageWithTag(tag, message))
            } else {
                CLog.i("VideoExportFeature", formatMessageWithTag(tag, message))
            }
        }

        fun logError(tag: String, message: String, error: Throwable) {
            if (isTest) {
                print(formatMessageWithTag(tag, message))
            } else {
                CLog.e("VideoExportFeature", formatMessageWithTag(tag, message), error)
            }
        }

        // With no tag, the CLog output is the message after a single space rather than a [[tag]]
        // prefix. Print mode uses VideoExportFeature as the bracketed tag.
        fun log(message: String) {
            if (isTest) {
                print(formatMessageWithTag("VideoExportFeature", message))
            } else {
                CLog.i("VideoExportFeature", " $message")
            }
        }

        fun logError(tag: String, message: String) {
            if (isTest) {
                print(formatMessageWithTag(tag, message))
            } else {
                CLog.e("VideoExportFeature", formatMessageWithTag(tag, message))
            }
        }

        fun logDebug(message: String) {
        }

        // For tag Sync and message done, this yields [[Sync]] done.
        private fun formatMessageWithTag(tag: String, message: String) = "[[$tag]] $message"

        // Builds the starting request for a panic. Its step list depends on which video links
        // exist, and every working path lives under a folder named after the panic id.
        fun getInitialIncidentRequest(
            panic: RecentPanic,
            exportConfig: VideoExportConfig
        ): IncidentVideoShareRequest {
            val listOfWorkSteps = mutableListOf(
                WorkflowStep.NEW_REQUEST,
                WorkflowStep.MAKE_SURE_REQUESTS_WERE_MADE,
                WorkflowStep.WAIT_FOR_CABIN_VIDEO,
                WorkflowStep.WAIT_FOR_ROAD_VIDEO,
                WorkflowStep.DOWNLOADING_CABIN,
                WorkflowStep.DOWNLOADING_ROAD,
                WorkflowStep.EXTRACTING_CABIN_MP4_FROM_CACHE,
                WorkflowStep.EXTRACTING_ROAD_MP4_FROM_CACHE,
                WorkflowStep.SHARED_CABIN_MP4,
                WorkflowStep.SHARED_ROAD_MP4
            )
            // Local extension that removes every step of one camera direction from
            // listOfWorkSteps.
            fun List<WorkflowStep>.removeThisDirection() {
                listOfWorkSteps.removeAll(this)
            }

            val cabinVideo = listOf(
                WorkflowStep.WAIT_FOR_CABIN_VIDEO,
                WorkflowStep.DOWNLOADING_CABIN,
                WorkflowStep.EXTRACTING_CABIN_MP4_FROM_CACHE,
                WorkflowStep.SHARED_CABIN_MP4
            )
            val roadVideo = listOf(
                WorkflowStep.WAIT_FOR_ROAD_VIDEO,
                WorkflowStep.DOWNLOADING_ROAD,
                WorkflowStep.EXTRACTING_ROAD_MP4_FROM_CACHE,
                WorkflowStep.SHARED_ROAD_MP4
            )

            val requestId = panic.id
            val links = panic.links
            // A URL exists only when the panic has a link for that camera. It is the configured
            // base endpoint with the link appended unchanged.
            val downloadableCabinImpactUrl = links?.cabinVideo?.let {
                exportConfig.incidentVideoBaseEndpoint + it
            }
            val downloadableRoadImpactUrl = panic.links?.roadVideo?.let {
                exportConfig.incidentVideoBaseEndpoint + it
            }
            if (downloadableRoadImpactUrl == null) {
                roadVideo.removeThisDirection()
            }
            if (downloadableCabinImpactUrl == null) {
                cabinVideo.removeThisDirection()
            }
            // Exactly two steps remain only when both directions were removed (10 minus 4 minus
            // 4), leaving NEW_REQUEST and MAKE_SURE_REQUESTS_WERE_MADE, which then becomes
            // NEW_REQUEST followed by NO_VIDEO_AVAILABLE. With one camera 6 steps remain and the
            // tail brings the list to 10; with both cameras it reaches 14.
            if (listOfWorkSteps.size == 2) {
                listOfWorkSteps
                    .remove(WorkflowStep.MAKE_SURE_REQUESTS_WERE_MADE)
                listOfWorkSteps
                    .add(WorkflowStep.NO_VIDEO_AVAILABLE)
            } else {
                listOfWorkSteps
                    .add(WorkflowStep.NOTIFIED_CLIENT)
                listOfWorkSteps
                    .add(WorkflowStep.REQUEST_APP_REVIEW)
                listOfWorkSteps
                    .add(WorkflowStep.CLEANUP_WORK)
                listOfWorkSteps
                    .add(WorkflowStep.FINISHED)
            }
            val baseWorkingFolder = exportConfig.baseVideoExportWorkingFolder + "/${panic.id}"

            val mp4Files = Pair("$baseWorkingFolder/cabin.mp4", "$baseWorkingFolder/road.mp4")
            val tempFiles = Pair("$baseWorkingFolder/cabin.ts", "$baseWorkingFolder/road.ts")

            // workStep 0 points at the first workflow entry, NEW_REQUEST.
            return IncidentVideoShareRequest(
                requestId = requestId,
                panicRequestDateTS = panic.incidentTs,
                cabinUri = downloadableCabinImpactUrl,
                roadUri = downloadableRoadImpactUrl,
                workingDirectory = baseWorkingFolder,
                workStep = 0,
                workFlow = listOfWorkSteps,
                cabinTSFileName = tempFiles.first,
                roadTSFileName = tempFiles.second,
                cabinMP4FileName = mp4Files.first,
                roadMP4FileName = mp4Files.second
            )
        }
    }
}
