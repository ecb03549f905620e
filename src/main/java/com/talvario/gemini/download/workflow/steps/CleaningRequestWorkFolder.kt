/*
 * Workflow step that asks the cleanup helper to clear the stored history for one request id and
 * its optional cabin and road MP4 URLs.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.download.io.VideoExportCleanupOperations

class CleaningRequestWorkFolder(
    private val cleanupHelper: VideoExportCleanupOperations,
    private val requestId: String,
    private val mp4CabinUrl: String?,
    private val mp4RoadUrl: String?,
) : ETLStep {

    override suspend fun execute() {
        cleanupHelper.clearIncidentRequestHistory(requestId, mp4CabinUrl, mp4RoadUrl)
    }
}
