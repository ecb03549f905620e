/*
 * Gives the UI stored video requests, refreshes request history and looks up panics through two
 * repositories. videoRequestsFlow is obtained once at construction. videoRequests wraps it as
 * LiveData, while findPendingRequest reads its first emitted list directly. getRequestsForDrive
 * builds a new repository flow and LiveData on each call. Refreshes run in viewModelScope through
 * coroutineWrapper with the companion's warning logger, or, in submitVideoRequest, inside the
 * caller's own coroutine.
 */
package com.talvario.gemini.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.GeminiDownloadsStatus
import com.talvario.gemini.data.model.entity.VideoRequest
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.repository.VideoRequestHistoryRepository
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import app.util.getEndDate
import app.util.getStartDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.Date

@dagger.hilt.android.lifecycle.HiltViewModel
class VideoRequestsViewModel @javax.inject.Inject constructor(
    application: Application,
    private val videoRequestHistoryRepo: VideoRequestHistoryRepository,
    private val panicRepository: PanicRepository,
    private val coroutineWrapper: CoroutineWrapper,
) : AndroidViewModel(application), LifecycleObserver {
    private val videoRequestsFlow: Flow<List<VideoRequest>> = videoRequestHistoryRepo.observeVideoRequests()
    val videoRequests: LiveData<List<VideoRequest>> = videoRequestsFlow.asLiveData()

    fun createPlaceholderRequest(): VideoRequest {
        return VideoRequest(id = PLACEHOLDER_ID)
    }

    /**
     * Suspends for the flow's first list and returns true only if a PENDING request has exactly
     * equal start and end Dates. Dates compare by millisecond, so a request at 10:00:00.000 does
     * not match a query at 10:00:00.001. If the flow ends without emitting, the result is false.
     */
    suspend fun findPendingRequest(startDate: Date, endDate: Date): Boolean {
        return videoRequestsFlow.firstOrNull()?.firstOrNull {
            it.status == GeminiDownloadsStatus.PENDING &&
                it.startTime == startDate && it.endTime == endDate
        } != null
    }

    /**
     * Each call starts a separate collection, so callers should keep the returned LiveData instead
     * of calling this again on every observe.
     */
    fun getRequestsForDrive(drive: CompositeDrivesItem): LiveData<List<VideoRequest>> =
        videoRequestHistoryRepo.getVideoRequestsForDrive(drive).asLiveData()

    suspend fun cancelPanicRequest(tag: String) =
        panicRepository.loadPanicsByTag(tag)

    fun refreshDriveVideos(
        drive: CompositeDrivesItem,
    ) {
        // Launched work is tied to viewModelScope and is cancelled when the ViewModel is cleared.
        coroutineWrapper.launch(TAG, viewModelScope, RefreshErrorLogger) {
            val startDate = drive.getStartDate()
            val endDate = drive.getEndDate()
            videoRequestHistoryRepo.refreshHistory(drive = drive)
        }
    }

    suspend fun submitVideoRequest(requester: () -> Unit) {
        // The repository reports its first page from its IO thread; the screen hears it on the main one.
        videoRequestHistoryRepo.refreshHistory({ viewModelScope.launch { requester() } })
    }

    companion object {
        /**
         * This id is given to every placeholder built by createPlaceholderRequest, so each
         * placeholder can be told apart by its id.
         */
        private const val PLACEHOLDER_ID = "-2"
        private const val TAG = "VideoRequestsViewModel"
        private val RefreshErrorLogger: (Throwable) -> Unit = { throwable ->
            CLog.w(TAG, "refresh failed $throwable")
        }
    }
}
