/*
 * Exposes drive data from MyDrivesRepository to the UI. The drives LiveData follows the
 * repository's observeDrives stream. refreshDrivesList and clearCachedFailures start repository
 * work in viewModelScope and only log failures, while the other methods pass repository results
 * straight through. The launched work returns nothing to callers, so they see its effect only
 * through observed LiveData.
 */
package com.talvario.gemini.ui.drives

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.repository.MyDrivesRepository
import com.talvario.sdk.CLog
import coroutine.CoroutineWrapper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.AppDispatchers

@dagger.hilt.android.lifecycle.HiltViewModel
class MyDrivesViewModel @javax.inject.Inject constructor(
    private val drivesRepository: MyDrivesRepository,
    private val coroutineWrapper: CoroutineWrapper
) : ViewModel() {

    private val loadingState = MutableLiveData(false)

    /**
     * Each new value of loadingState makes switchMap drop its previous source and call
     * observeDrives again, so drives re-subscribes to a fresh repository stream.
     */
    val drives = loadingState.switchMap {
        drivesRepository.observeDrives()
    }

    fun getDrivesPage(pageNumber: Int) =
        drivesRepository.createPlaceholderList(pageNumber)

    fun refreshDrivesList() {
        // A failure in fetchAllDrives is handed to the given handler, which only logs it.
        coroutineWrapper.launchSafely(
            tag = TAG,
            scope = viewModelScope,
            onCoroutineExceptionHandler = { throwable: Throwable ->
                CLog.w(TAG, "refreshDrivesList failed $throwable")
            }
        ) {
            drivesRepository.fetchAllDrives()
        }
    }

    fun observeDrive(id: String) =
        drivesRepository.observeDrive(id)

    fun clearCachedFailures() {
        // The handler is added as a context element, so an uncaught exception from syncGeocoder is
        // logged rather than thrown. syncGeocoder itself runs on the IO dispatcher.
        viewModelScope.launch(
            context = object : CoroutineExceptionHandler,
                AbstractCoroutineContextElement(key = CoroutineExceptionHandler) {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    CLog.w(TAG, "clearCachedFailures failed $exception")
                }
            }
        ) {
            withContext(AppDispatchers.io()) {
                drivesRepository.syncGeocoder()
            }
        }
    }

    fun getCompositeDrive(): CompositeDrivesItem =
        drivesRepository.createPlaceholderItem()

    companion object {
        private const val TAG = "MyDrivesViewModel"
    }

}
