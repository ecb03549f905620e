/*
 * Streams a drive's waypoints from DriveWaypointsRepository into the waypoints LiveData.
 * Collection is started in viewModelScope through CoroutineWrapper, and failures are only logged.
 */
package com.talvario.gemini.ui.drives

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.model.response.DriveWayPoints
import com.talvario.gemini.data.repository.DriveWaypointsRepository
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import kotlinx.coroutines.withContext
import app.util.AppDispatchers

@dagger.hilt.android.lifecycle.HiltViewModel
class WaypointsViewModel @javax.inject.Inject constructor(
    private val waypointsRepository: DriveWaypointsRepository,
    private val coroutineWrapper: CoroutineWrapper
) : ViewModel() {

    val waypoints = MutableLiveData<List<DriveWayPoints>>()

    fun loadWaypoints(driveId: String) {
        coroutineWrapper.launchSafely(
            tag = TAG,
            scope = viewModelScope,
            onCoroutineExceptionHandler = { throwable: Throwable ->
                CLog.w(TAG, "Refresh waypoints failed $throwable")
            }
        ) {
            waypointsRepository
                .streamDriveWaypoints(driveId)
                .collect { waypointsValue ->
                    withContext(AppDispatchers.main()) {
                        waypoints.value = waypointsValue
                    }
                }
        }
    }

    companion object {
        private const val TAG = "WaypointsViewModel"
    }
}
