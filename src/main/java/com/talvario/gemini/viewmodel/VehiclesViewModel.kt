/*
 * Loads a profile and a vehicle list through the injected repository and exposes each to the UI as
 * read-only LiveData. Each fetch method launches its work in viewModelScope through
 * coroutineWrapper, logs the response, then switches to the main dispatcher to set the private
 * MutableLiveData behind its public property. The two fetches share no state and can run in any
 * order. Only fetchVehicles passes the companion's warning logger to the launch.
 */
package com.talvario.gemini.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.repository.VideoRepository
import com.talvario.gemini.types.Profile
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import app.util.AppDispatchers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.withContext

@HiltViewModel
class VehiclesViewModel @Inject constructor(
    private val vehicleRepository: VideoRepository,
    private val coroutineWrapper: CoroutineWrapper,
) : ViewModel() {
    private val profileData: MutableLiveData<Profile> = MutableLiveData()
    /**
     * Observers see nothing until the first fetchProfile completes, because profileData starts
     * with no value.
     */
    val profile: LiveData<Profile> = profileData

    private val vehiclesData: MutableLiveData<VehiclesResponse> = MutableLiveData()
    val vehicles: LiveData<VehiclesResponse> = vehiclesData

    fun fetchProfile() {
        coroutineWrapper.launch(TAG, viewModelScope) {
            val response = vehicleRepository.clearVideos()
            CLog.i(TAG, "fetchProfile : ${response.enrollment_status}")
            // LiveData.value may only be set on the main thread, so the result is posted back
            // there after the repository call.
            withContext(AppDispatchers.main) {
                profileData.value = response
            }
        }
    }

    fun fetchVehicles() {
        coroutineWrapper.launch(TAG, viewModelScope, RefreshErrorLogger) {
            val response = vehicleRepository.refreshVideos()
            CLog.i(TAG, "fetchVehicles : $response")
            withContext(AppDispatchers.main) {
                vehiclesData.value = response
            }
        }
    }

    companion object {
        private const val TAG = "VehiclesViewModel"
        /**
         * Passed to coroutineWrapper.launch as a Throwable handler, it only writes a warning, so
         * vehiclesData keeps its previous value.
         */
        private val RefreshErrorLogger: (Throwable) -> Unit = { throwable ->
            CLog.w(TAG, "refresh failed $throwable")
        }
    }
}
