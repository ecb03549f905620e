package com.talvario.gemini.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.repository.PanicRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Deletes an incident on the server and then locally.
 */
@HiltViewModel
class DeleteVideoViewModel @Inject constructor(
    private val panicRepository: PanicRepository
) : ViewModel() {

    /** Emits 1 once deleted, -1 when the server refused or could not be reached. */
    fun deleteVideo(panic: RecentPanic): LiveData<Int> = liveData {
        val result = try {
            panicRepository.deletePanic(panic)
        } catch (e: Exception) {
            Log.w(TAG, "delete failed $e")
            -1
        }
        emit(result)
    }

    companion object {
        private const val TAG = "DeleteVideoViewModel"
    }
}
