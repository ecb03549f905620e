package com.talvario.gemini.viewmodel

import androidx.lifecycle.ViewModel
import com.talvario.gemini.SharedPrefManager
import com.talvario.gemini.data.repository.MyDrivesRepository
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.repository.VideoRequestHistoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Clears what the app keeps on the phone: the stored incidents, video requests, drives with their
 * thumbnails and places, and the record of which feature tutorials were shown.
 */
@HiltViewModel
class ClearLocalStorageViewModel @Inject constructor(
    private val panicRepository: PanicRepository,
    private val videoRequestHistoryRepository: VideoRequestHistoryRepository,
    private val myDrivesRepository: MyDrivesRepository,
    private val prefManager: SharedPrefManager
) : ViewModel() {

    suspend fun clearLocalStorage() {
        panicRepository.clearLocalPanics()
        videoRequestHistoryRepository.clearAll()
        myDrivesRepository.refresh()
    }

    /** Lets the feature tutorial dialog show again. */
    fun resetTutorialDialog() {
        prefManager.setPersistedPrefValue(TUTORIAL_DIALOG_FEATURE, null)
    }

    companion object {
        private const val TUTORIAL_DIALOG_FEATURE = "TUTORIAL_DIALOG_FEATURE"
    }
}
