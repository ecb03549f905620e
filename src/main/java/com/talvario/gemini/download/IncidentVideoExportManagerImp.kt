/*
 * Keeps export requests in IncidentSharingDAO, schedules the export worker and republishes
 * progress as a VideoDownloadStatus state flow. Progress appears only after start() runs. start()
 * collects requestStatusFlow, saves each update and maps it to a status. Once a request reaches
 * FINISHED or reports an error, it clears the in-progress marker and that request's history and
 * returns the status to Idle.
 */
package com.talvario.gemini.download

import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.download.io.IncidentSharingDAO
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.gemini.download.workflow.VideoExportWorkerScheduler
import com.talvario.gemini.download.workflow.WorkflowStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

open class IncidentVideoExportManagerImp(
    private var workingScope: CoroutineScope,
    internal val dao: IncidentSharingDAO,
    private val scheduler: VideoExportWorkerScheduler,
    private val exportConfig: VideoExportConfig,
    internal val cleanup: VideoExportCleanupOperations
) : IncidentVideoExportManager {

    private var shareJob: Job? = null

    /**
     * Starts at Idle; because it is a StateFlow, a late subscriber receives the latest status at
     * once.
     */
    internal val _currentRequestBeingProcessedStatus = MutableStateFlow<VideoDownloadStatus>(
        VideoDownloadStatus.Idle
    )
    override val currentRequestBeingProcessedStatus: Flow<VideoDownloadStatus> =
        _currentRequestBeingProcessedStatus

    /**
     * With replay 1, the collector started in start() also receives the most recent update sent
     * before it began.
     */
    val requestStatusFlow = MutableSharedFlow<IncidentVideoShareRequest>(replay = 1)

    override fun findExistingExportRequest(
        panic: RecentPanic,
        createIfMissing: Boolean
    ): IncidentVideoShareRequest? {
        val foundExisting = dao.findIncidentShareRequest(panic.id)
        // A stored request always wins. A new one is built and saved only when none exists and
        // createIfMissing is true; otherwise the lookup result, possibly null, is returned.
        return if (foundExisting == null && createIfMissing) {
            val createdNewRequest = IncidentVideoExportManager.getInitialIncidentRequest(
                panic,
                exportConfig
            )
            dao.saveIncidentVideoShareRequest(createdNewRequest)
            createdNewRequest
        } else {
            foundExisting
        }
    }

    override val currentRequestBeingProcessed: IncidentVideoShareRequest?
        get() = dao.getShareRequestProcessing()

    override fun processExportRequest(shareRequest: IncidentVideoShareRequest): Flow<VideoDownloadStatus> {
        // Only one request is processed at a time. If another is already in progress, the new one
        // is not stored, but the worker is still scheduled and the shared status flow is returned.
        val requestTobeWorkedOn = dao.getShareRequestProcessing()
        if (requestTobeWorkedOn == null) {
            dao.setShareRequestToProcess(shareRequest)
        } else {
            IncidentVideoExportManager.log("Found existing panic already being exported: $shareRequest")
        }
        scheduler.scheduleExportWorker()
        return currentRequestBeingProcessedStatus
    }

    fun start() {
        // Cancelling the previous collector stops repeated start() calls from saving and emitting
        // every update more than once.
        shareJob?.cancel()
        shareJob = workingScope.launch {
            IncidentVideoExportManager.logDebug("Monitoring state updates from ${dao.getShareRequestProcessing()}")

            cleanup.clearAllIncidentRequests()
            requestStatusFlow
                .collect { shareRequest ->
                    dao.saveIncidentVideoShareRequest(shareRequest)
                    val postThis = shareRequest.toVideoDownloadStatus()
                    val incidentRequestStep = shareRequest.currentStep

                    IncidentVideoExportManager.log("Posting: [$postThis] since new export request step: $incidentRequestStep")
                    _currentRequestBeingProcessedStatus.emit(postThis)

                    // For these ending states, Idle is emitted after the final status, so
                    // observers see the request go away.
                    if (shareRequest.currentStep == WorkflowStep.FINISHED || shareRequest.isError) {
                        dao.clearCurrentRequestProcessing()

                        cleanup.clearIncidentRequestHistory(shareRequest.requestId)
                        _currentRequestBeingProcessedStatus.emit(VideoDownloadStatus.Idle)
                    }

                }
        }
    }

    companion object

}

/**
 * Returns value unchanged when it is non-null; otherwise throws IllegalStateException carrying
 * ifNullMessage.
 */
fun <T> illegalIfNull(value: T?, ifNullMessage: String = "Illegal null value"): T {
    if (value == null) {
        throw IllegalStateException(ifNullMessage)
    }
    return value
}
