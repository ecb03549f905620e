package com.talvario.gemini.download.io

import com.talvario.gemini.download.IncidentVideoExportManager
import java.io.File

/**
 * Forgets finished or abandoned export requests: their stored state, their working folder and the
 * downloads they left in the export cache.
 */
open class VideoExportCleanupOperations(
    private val dao: IncidentSharingDAO,
    private val downloadManager: CMTExoplayerDownloadManager,
) {

    /** Clears every stored request except the one still being processed. */
    fun clearAllIncidentRequests() {
        val processingId = dao.shareRequestProcessing?.requestId
        dao.allIncidentRequests
            .filter { it.requestId != processingId }
            .forEach { clearIncidentRequestHistory(it.requestId) }
    }

    /**
     * Removes the request, its working folder and the cached downloads of its videos, including the
     * converted mp4 URLs when given.
     */
    @JvmOverloads
    fun clearIncidentRequestHistory(requestId: String, mp4CabinUrl: String? = null, mp4RoadUrl: String? = null) {
        val request = dao.findIncidentShareRequest(requestId)
        listOfNotNull(request?.cabinUri, request?.roadUri, mp4CabinUrl, mp4RoadUrl)
            .forEach { downloadManager.releaseCacheEntry(it) }
        request?.workingDirectory?.let { File(it).deleteRecursively() }
        dao.removeIncidentShareRequest(requestId)
        IncidentVideoExportManager.log("Cleared export request $requestId")
    }
}
