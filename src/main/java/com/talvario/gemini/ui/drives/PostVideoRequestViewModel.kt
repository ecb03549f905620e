/*
 * Builds a video download request for a time range and posts it through PanicRepository. It first
 * reads two identifiers from SyncRepository and returns a negative status code when either one is
 * empty.
 */
package com.talvario.gemini.ui.drives

import androidx.lifecycle.ViewModel
import com.talvario.gemini.data.repository.PanicRepository
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.types.VideoListRequest
import java.util.Date
import kotlinx.coroutines.withContext
import app.util.AppDispatchers
import app.util.DateParser

@dagger.hilt.android.lifecycle.HiltViewModel
class PostVideoRequestViewModel @javax.inject.Inject constructor(
    private val panicRepository: PanicRepository,
    private val deviceRepository: SyncRepository
) : ViewModel() {
    companion object {
        private const val RESOURCE_URI = "/api/v1/gemini_downloads/"
    }

    /**
     * Runs on the worker dispatcher. The result is whatever panicRepository.requestVideo returns.
     * It is -2 when both ids are empty, -3 when only userId is empty (for example deviceId "abc"
     * with userId ""), and -4 when only deviceId is empty.
     */
    suspend fun requestVideo(startDate: Date, endDate: Date): Int = withContext(AppDispatchers.worker()) {
        val deviceId = deviceRepository.fetchLatest()
        val userId = deviceRepository.sync()
        when {
            deviceId.isEmpty() && userId.isEmpty() -> -2
            deviceId.isNotEmpty() && userId.isEmpty() -> -3
            deviceId.isEmpty() && userId.isNotEmpty() -> -4
            deviceId.isEmpty() || userId.isEmpty() -> -5
            else -> {
                val request = VideoListRequest(
                    deviceId,
                    DateParser.format(startDate),
                    DateParser.format(endDate),
                    userId,
                    "APP"
                )
                // The request is sent in its toString form, together with the RESOURCE_URI path.
                val encodedRequest = request.toString()
                panicRepository.requestVideo(RESOURCE_URI, encodedRequest)
            }
        }
    }

}
