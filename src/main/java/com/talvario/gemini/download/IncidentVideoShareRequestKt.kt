@file:JvmName("IncidentVideoShareRequestKt")

package com.talvario.gemini.download

import com.talvario.gemini.download.workflow.WorkflowStep

/**
 * isError overrides the current step, so an errored request reports Error whatever step it
 * reached.
 */
fun IncidentVideoShareRequest.toVideoDownloadStatus(): VideoDownloadStatus {
    if (this.isError) return VideoDownloadStatus.Error
    return when (this.currentStep) {
        WorkflowStep.NO_VIDEO_AVAILABLE -> VideoDownloadStatus.Unavailable
        WorkflowStep.ERROR -> VideoDownloadStatus.Error
        WorkflowStep.NEW_REQUEST -> VideoDownloadStatus.Requested
        WorkflowStep.FINISHED -> VideoDownloadStatus.Shared
        WorkflowStep.DOWNLOADING_ROAD -> VideoDownloadStatus.Downloading
        WorkflowStep.DOWNLOADING_CABIN -> VideoDownloadStatus.Downloading
        else -> VideoDownloadStatus.Downloaded
    }
}
