/*
 * Holds one panic incident's details and the state of its video export for a detail screen.
 * fetchIncident loads the incident through the repository and publishes it to panicLiveData only
 * when its progress percent changes. observeVideoStatus works out a PanicVideoState from the
 * incident status, the request the export manager is currently processing and the connection, and
 * emits it into a shared flow that replays its latest value. A connectivity collector started at
 * construction reads lastExportStatus to restore the real state when the network returns.
 * startVideoExport and clearIncidentHistory act on whatever panicLiveData holds, so it must be set
 * first.
 */
package com.talvario.gemini.ui.panic.detail

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.illegalIfNull
import com.talvario.gemini.download.io.VideoExportCleanupOperations
import com.talvario.sdk.CLog
import app.util.AppDispatchers
import app.util.InternetMonitor
import coroutine.CoroutineWrapper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@dagger.hilt.android.lifecycle.HiltViewModel
internal class PanicDetailViewModel @javax.inject.Inject constructor(
    private val panicRepository: PanicRepository,
    private val coroutineWrapper: CoroutineWrapper,
    private val internetMonitor: InternetMonitor,
    private val videoDownloadFeature: IncidentVideoExportManager,
    private val cleanupOperations: VideoExportCleanupOperations,
) : ViewModel(), LifecycleObserver {

    /**
     * The one coroutine collecting the export manager's status; observeVideoStatus cancels it
     * before launching another, so a previously observed panic stops emitting.
     */
    private var shareJob: Job? = null

    internal var panicLiveData = MutableLiveData<RecentPanic?>()

    /**
     * Last published progress percent; fetchIncident compares against it to skip results whose
     * percent is unchanged.
     */
    private var progressPercentLiveData = MutableLiveData<Int?>()

    /**
     * replay = 1 lets a collector that subscribes after an emission still receive the current
     * state.
     */
    private val statusFlow = MutableSharedFlow<PanicVideoState>(replay = 1)

    /**
     * Read-only view returned to callers so only this class emits.
     */
    private val statusFlowView: Flow<PanicVideoState> = statusFlow

    /**
     * State computed without regard to connectivity, starting at NONE; kept so the connectivity
     * collector can swap BLOCKED_WIFI back for the real state.
     */
    private var lastExportStatus = AtomicReference(PanicVideoState.NONE)

    // re-emits the last known export state whenever connectivity changes
    private var collectJob = viewModelScope.launch(AppDispatchers.main) {
        // Offline always shows BLOCKED_WIFI; on reconnect the stored state is re-emitted, so a
        // panic that was IS_MINE before the drop shows IS_MINE again.
        internetMonitor.connectivityFlow().collect { connected ->
            if (!connected) {
                statusFlow.tryEmit(PanicVideoState.BLOCKED_WIFI)
            } else {
                statusFlow.tryEmit(lastExportStatus.get())
            }
        }
    }

    /**
     * Exposes a flow with the video export state of the given panic, taking into account
     * the connectivity and the export request currently being processed.
     */
    fun observeVideoStatus(recentPanic: RecentPanic): Flow<PanicVideoState> {

        // find the existing export request for this panic
        val request = videoDownloadFeature
            .findExistingExportRequest(recentPanic, true)
            .illegalIfNull()

        // single download channel, cancel any previous subscription
        shareJob?.cancel()

        // Only COMPLETED incidents can reach the export manager; the other branches emit once and
        // synchronously.
        when (recentPanic.status) {
            GeminiIncidentsStatus.COMPLETED -> {
                shareJob = viewModelScope.launch {

                    val links = recentPanic.links
                    // Either link is enough to follow the export queue; with neither there is
                    // nothing to export.
                    if ((links?.cabinVideo != null) || (links?.roadVideo != null)) {
                        videoDownloadFeature.currentRequestBeingProcessedStatus.collect { state ->
                            val processingItem = videoDownloadFeature.currentRequestBeingProcessed
                            IncidentVideoExportManager.logDebug("New request processing item: $state")
                            val connected = internetMonitor.isConnected()

                            // Matching is by requestId. If this panic's request is being processed
                            // the state is IS_MINE, if another panic's is then IS_OTHER, and if
                            // nothing is processing then NONE.
                            if (processingItem == null) {
                                lastExportStatus.set(PanicVideoState.NONE)
                            } else if (request.requestId == processingItem.requestId) {
                                lastExportStatus.set(PanicVideoState.IS_MINE)
                            } else {
                                lastExportStatus.set(PanicVideoState.IS_OTHER)
                            }
                            // lastExportStatus is set before this emit, so a later reconnect
                            // restores the same value.
                            if (connected) {
                                statusFlow.emit(lastExportStatus.get())
                            } else {
                                statusFlow.emit(
                                    PanicVideoState.BLOCKED_WIFI
                                )
                            }
                        }
                    } else {
                        // Nothing is collected here, so this coroutine ends after the single
                        // emission.
                        statusFlow.emit(
                            PanicVideoState.BLOCKED_NO_VIDEO
                        )
                        lastExportStatus.set(PanicVideoState.BLOCKED_NO_VIDEO)

                    }
                }
            }
            // The stored state is still set while offline, so reconnecting shows BLOCKED_NO_VIDEO.
            GeminiIncidentsStatus.NO_DATA_AVAILABLE -> {
                lastExportStatus.set(PanicVideoState.BLOCKED_NO_VIDEO)
                val connected = internetMonitor.isConnected()
                if (connected) {
                    statusFlow.tryEmit(
                        PanicVideoState.BLOCKED_NO_VIDEO
                    )
                } else {
                    statusFlow.tryEmit(
                        PanicVideoState.BLOCKED_WIFI
                    )
                }
            }
            else -> {
                // Any other status is treated as the backend still preparing the video.
                lastExportStatus.set(PanicVideoState.WAITING_FOR_BACKEND)
                val connected = internetMonitor.isConnected()
                if (connected) {
                    statusFlow.tryEmit(
                        PanicVideoState.WAITING_FOR_BACKEND
                    )
                } else {
                    statusFlow.tryEmit(
                        PanicVideoState.BLOCKED_WIFI
                    )
                }
            }
        }
        // Every call returns the same flow, so earlier subscribers also receive states computed
        // for the latest panic.
        return statusFlowView
    }

    companion object {
        private const val TAG = "PanicDetailViewModel"
    }

    fun fetchIncident(panic: RecentPanic?) {
        if (panic != null) {
            coroutineWrapper.launchCatching(
                TAG,
                viewModelScope,
                block = {
                    val fetchedPanic = panicRepository.fetchPanicDetail(
                        panic
                    )
                    withContext(AppDispatchers.main) {
                        // Null maps to -1 on both sides, so a missing percent on a fresh view
                        // model compares equal and nothing is published.
                        val incomingProgressPercent = fetchedPanic?.progressPercent ?: -1
                        val currentProgressPercent = progressPercentLiveData.value ?: -1
                        CLog.i(
                            TAG,
                            "fetchIncident Id -  ${fetchedPanic?.id} Progress Percent -  ${fetchedPanic?.progressPercent}"
                        )
                        if (incomingProgressPercent != currentProgressPercent) {
                            CLog.i(
                                TAG,
                                "fetchIncident Id -  ${fetchedPanic?.id} Progress Percent -  ${fetchedPanic?.progressPercent}"
                            )
                            progressPercentLiveData.setValue(incomingProgressPercent)
                            // The panic is published only together with a changed percent; a fetch
                            // whose percent matches leaves panicLiveData as it was.
                            panicLiveData.setValue(fetchedPanic)
                        }
                    }

                }
            )
        }
    }

    fun getPanicLiveData(): LiveData<RecentPanic?> {
        return panicLiveData
    }

    fun getPanicData() : MutableLiveData<RecentPanic?> {
        return panicLiveData
    }

    fun getProgressPercentLiveData() : MutableLiveData<Int?> {
        return progressPercentLiveData
    }


    /**
     * Each call creates its own LiveData, filled from the background through postValue; on failure
     * it posts true.
     */
    fun checkIncidentExists(url: String): LiveData<Boolean> {
        val isExist = MutableLiveData<Boolean>()
        coroutineWrapper.launchCatching(
            TAG,
            viewModelScope,
            {
                CLog.w(TAG, "delete failed $it")
                isExist.postValue(true)
            },
            block = {
                val masterString = panicRepository.fetchMediaUrl(
                    url
                )
                isExist.postValue(masterString.orEmpty().contains("#EXT-X-MEDIA-SEQUENCE:0\n" +
                "#EXT-X-INDEPENDENT-SEGMENTS\n" +
                "#EXT-X-ENDLIST").not())

            }
        )
        return isExist
    }

    /** False when the video's playlist is the empty one the server gives before any segment arrived. */
    fun videoHasContent(url: String): LiveData<Boolean> = checkIncidentExists(url)

    /**
     * Does nothing while no panic is loaded.
     */
    fun clearIncidentHistory() {
        panicLiveData.value?.let { item ->
            cleanupOperations.clearIncidentRequestHistory(item.id)
        }
    }

    /**
     * Looks up the export request for the loaded panic and hands it to the export manager; when no
     * panic is loaded it logs an error instead.
     */
    fun startVideoExport() {
        panicLiveData.value?.let { item ->
            videoDownloadFeature.findExistingExportRequest(item, true).illegalIfNull()
                .let { request ->
                    videoDownloadFeature.processExportRequest(request)
                }
        } ?: IncidentVideoExportManager.logError(
            TAG,
            "Trying to start video export without a valid panic"
        )

    }

    /**
     * The panic is set on the main thread first, as setValue requires, and only then removed from
     * local storage on the io dispatcher.
     */
    fun deleteIncident(recentPanic : RecentPanic){
        viewModelScope.launch(AppDispatchers.io){
            withContext(AppDispatchers.main){
                panicLiveData.setValue(recentPanic)
            }
            panicRepository.removePanicLocally(recentPanic)
        }
    }
}
