/*
 * Loads one camera's thumbnails for a drive on the IO dispatcher, fills gaps in the timeline with
 * marker entries, and posts the list with a carousel scroll position. The position is the entry
 * closest to the timestamp given to setCurrentTimestamp. Choosing it also overwrites that stored
 * timestamp with the chosen entry's, so the next load reuses it. Refresh runs on its own and only
 * saves the composite drive.
 */
package com.talvario.gemini.ui.drives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails
import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.data.repository.DriveRepository
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import app.util.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date

@dagger.hilt.android.lifecycle.HiltViewModel
class DriveDetailThumbnailsViewModel @javax.inject.Inject constructor(private val driveDetailThumbnailsRepository: DriveRepository,
                                     private val coroutineWrapper: CoroutineWrapper)
    : ViewModel() {
    data class CarouselThumbnailsAndPosition(
        val thumbnails: List<DriveDetailThumbnails> = emptyList(),
        val carouselScrollPosition: Int = 0
    )

    private var refreshJob: Job? = null
    private var currentTimestamp: Date? = null
    private val thumbnailsLiveData: MutableLiveData<CarouselThumbnailsAndPosition> = MutableLiveData<CarouselThumbnailsAndPosition>()
    val carouselThumbnails: LiveData<CarouselThumbnailsAndPosition>
        get() = thumbnailsLiveData

    /**
     * The list must be non-empty, because both branches index it. Ties go to the later entry,
     * since the earlier one wins only when it is strictly closer: with entries at 0s and 60s, a
     * 30s timestamp gives 30000 == 30000 and picks index+1. A timestamp before the first entry
     * matches nothing and keeps index 0.
     */
    private fun findClosestThumbnailIndex(thumbnails: List<DriveDetailThumbnails>): Int {
        var isMatched = false
        var thumbnailIndex = 0
        currentTimestamp?.let { timeStamp ->
            for (index in 0 until thumbnails.size - 1) {
                val item = thumbnails[index]
                if (timeStamp == item.timestamp) {
                    // timestamps are an exact match
                    thumbnailIndex = index
                    isMatched =  true
                    break
                }
                if (timeStamp == thumbnails[index + 1].timestamp) {
                    // timestamp matches the following item
                    thumbnailIndex = index + 1
                    isMatched =  true
                    break
                }
                if (timeStamp.after(item.timestamp) && timeStamp.before(thumbnails[index+1].timestamp)) {
                    // find the time difference between the timestamp and the surrounding thumbnails
                    val startInterval = timeStamp.time - item.timestamp.time
                    val endInterval = thumbnails[index + 1].timestamp.time - timeStamp.time
                    if (startInterval < endInterval) {
                        thumbnailIndex = index
                    } else {
                        thumbnailIndex = index + 1
                    }
                    isMatched =  true
                    break
                }
            }
            if (!isMatched) {
                // the timestamp comes after the last item
                if (timeStamp.after(thumbnails.last().timestamp)) {
                    thumbnailIndex = thumbnails.size - 1
                }
            }
            // set the current timestamp to be the matched thumbnail
            currentTimestamp = thumbnails[thumbnailIndex].timestamp
        } ?: run {
            // With no timestamp set, the carousel starts at the first entry, and that entry's time
            // is remembered from then on.
            thumbnailIndex = 0
            currentTimestamp = thumbnails[0].timestamp
        }
        return thumbnailIndex
    }

    // initialize thumbnail array and find the closest thumbnail if one was passed into the class.
    fun loadThumbnails(camera: Camera, driveId: String) {
        viewModelScope.launch(AppDispatchers.io) {
            val initialThumbnails = driveDetailThumbnailsRepository.getThumbnails(camera, driveId)
            if (initialThumbnails.isEmpty()) {
                // An empty result posts the default empty list at position 0, so
                // findClosestThumbnailIndex, which needs an element, is never reached.
                thumbnailsLiveData.postValue(CarouselThumbnailsAndPosition())
                return@launch
            }
            // fill in gaps in the timeline with marker thumbnails in the carousel
            val longTimelineArray: MutableList<DriveDetailThumbnails> = arrayListOf()
            var comparatorItem = initialThumbnails.first()
            initialThumbnails.forEach { currentItem ->
                // need a marker icon if time gap between items is greater than 1.5 minutes
                while (currentItem.timestamp.time - comparatorItem.timestamp.time > 90000L) {
                    val markerThumbnail = DriveDetailThumbnails(currentItem.driveId, Date(comparatorItem.timestamp.time + 60000L), currentItem.camera, "", null)
                    longTimelineArray+=markerThumbnail
                    comparatorItem = markerThumbnail
                }
                longTimelineArray+=currentItem
                comparatorItem = currentItem
            }

            // This runs on the IO thread and changes currentTimestamp there, while postValue hands
            // the result to observers on the main thread.
            val carouselScrollPosition = findClosestThumbnailIndex(longTimelineArray)
            thumbnailsLiveData.postValue(CarouselThumbnailsAndPosition(longTimelineArray, carouselScrollPosition))
        }
    }

    fun refresh(drive: CompositeDrivesItem) {
        // Cancelling first means only the most recent refresh's save keeps running.
        refreshJob?.cancel()
        // Failures are handed to RefreshErrorHandler, which only logs a warning, so a failed save
        // leaves the posted thumbnails unchanged.
        refreshJob = coroutineWrapper.launchCatching(
            logTag,
            viewModelScope,
            RefreshErrorHandler,
        ) {
            driveDetailThumbnailsRepository.saveCompositeDrive(drive)
        }
    }

    /**
     * Call this before loadThumbnails to choose the starting entry. Passing null makes the next
     * load start at the first thumbnail.
     */
    fun setCurrentTimestamp(timeStamp: Date?) {
        currentTimestamp = timeStamp
    }

    private object RefreshErrorHandler : (Throwable) -> Unit {
        override fun invoke(cause: Throwable) {
            logRefreshFailure(cause)
        }

        private fun logRefreshFailure(cause: Throwable) {
            CLog.w(logTag, "refresh failed $cause")
        }
    }

    companion object {
        internal const val logTag = "DriveDetailThumbnailsViewModel"
    }
}
