package com.talvario.gemini.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.response.Resource
import com.talvario.gemini.data.repository.PanicRepository
import coroutine.CoroutineWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The stored incidents, newest first, and their refresh from the server. The placeholder items
 * carry the sentinel ids the incident adapters draw as special rows.
 */
@HiltViewModel
class RecentPanicsViewModel @Inject constructor(
    private val panicRepository: PanicRepository,
    private val coroutineWrapper: CoroutineWrapper
) : ViewModel() {

    val panics: LiveData<Resource<List<RecentPanic>>> = panicRepository.observePanics()

    /** Shown in place of the list when there is nothing to show. */
    val loadingPanic: RecentPanic = RecentPanic(id = EMPTY_ID)

    /** The home carousel's card that leads to the camera settings. */
    val settingPanic: RecentPanic = RecentPanic(id = SETTING_ID)

    fun loadingPanic(): RecentPanic = loadingPanic

    /** Skeleton rows shown while the first result loads. */
    fun loadingPlaceholders(count: Int): List<RecentPanic> = List(count) { RecentPanic(id = LOADING_ID) }

    fun getPanicsForDrive(drive: CompositeDrivesItem): LiveData<List<RecentPanic>> =
        panicRepository.getPanicsForDrive(drive)

    fun refreshPanics() {
        coroutineWrapper.launch(TAG, viewModelScope, { Log.w(TAG, "refresh failed $it") }) {
            panicRepository.refreshPanics()
        }
    }

    /**
     * Refreshes and reports false as soon as the first page is stored, when the refresh ends and
     * when it fails, always on the main thread.
     */
    fun refreshWithProgress(onRefreshing: (Boolean) -> Unit) {
        coroutineWrapper.launch(TAG, viewModelScope, {
            Log.w(TAG, "refresh failed $it")
            onRefreshing(false)
        }) {
            panicRepository.refreshPanics {
                viewModelScope.launch { onRefreshing(false) }
            }
            onRefreshing(false)
        }
    }

    companion object {
        private const val TAG = "RecentPanicsViewModel"
        private const val LOADING_ID = "-1"
        private const val EMPTY_ID = "-2"
        private const val SETTING_ID = "-3"
    }
}
