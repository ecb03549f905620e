/*
 * Maps a request's state to the VideoDownloadStatus reported for it. The error flag is checked
 * first, then the workflow step at workStep.
 */
@file:JvmName("IncidentVideoShareRequestKt")

package com.talvario.gemini.download

import com.talvario.gemini.download.workflow.WorkflowStep

fun IncidentVideoShareRequest.toVideoDownloadStatus(): VideoDownloadStatus {
    // isError overrides the step, so a request flagged in error at FINISHED reports Error, not
    // Shared.
    if (this.isError) return VideoDownloadStatus.Error
    return when (this.currentStep) {
        WorkflowStep.NO_VIDEO_AVAILABLE -> VideoDownloadStatus.Unavailable
        WorkflowStep.ERROR -> VideoDownloadStatus.Error
        WorkflowStep.NEW_REQUEST -> VideoDownloadStatus.Requested
        WorkflowStep.MAKE_SURE_REQUESTS_WERE_MADE -> VideoDownloadStatus.Requested
        WorkflowStep.WAIT_FOR_CABIN_VIDEO -> VideoDownloadStatus.Requested
        WorkflowStep.WAIT_FOR_ROAD_VIDEO -> VideoDownloadStatus.Requested
        WorkflowStep.FINISHED -> VideoDownloadStatus.Shared
        WorkflowStep.DOWNLOADING_ROAD -> VideoDownloadStatus.Downloading
        // Steps not listed, such as EXTRACTING_CABIN_MP4_FROM_CACHE or SHARED_ROAD_MP4, fall to
        // else and report Downloaded.
        WorkflowStep.DOWNLOADING_CABIN -> VideoDownloadStatus.Downloading
        else -> VideoDownloadStatus.Downloaded
    }
}
