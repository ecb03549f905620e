/*
 * Moves panic incidents between the remote API and the local DAO, and observers read them back
 * from the DAO through LiveData. refreshPanics pages through the server list for the MAC address
 * returned by deviceRepository.fetchLatest. It drops unwanted incidents, sets each incident's
 * viewed flag by age and saves it, then fetches details for every stored incident to refresh its
 * media links. syncJob is the shared state: starting a refresh cancels the one in flight.
 * deletePanic contacts the server first and touches the local row only when the response carries
 * an id.
 */
package com.talvario.gemini.data.repository

import android.database.sqlite.SQLiteConstraintException
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.response.RecentPanicListResponse
import com.talvario.gemini.data.model.response.Resource
import com.talvario.gemini.data.source.local.RecentPanicDao
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.types.DeletePanicRequest
import app.util.AppDispatchers
import com.talvario.sdk.CLog
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PanicRepository(
    private val webService: GeminiDownloadApi,
    private val panicDao: RecentPanicDao,
    private val deviceRepository: SyncRepository
) {

    /**
     * Holds the running refresh so the next refreshPanics call can cancel it before starting its
     * own.
     */
    private var syncJob: Job? = null

    /**
     * Clears panic data from the local DB
     */
    suspend fun clearLocalPanics() {
        panicDao.deleteAllPanics()
    }

    suspend fun fetchPanicDetail(panic: RecentPanic): RecentPanic? {
        // Removes every "?" from the link, so "a?b" becomes "ab"; a missing link becomes empty and
        // returns null without a network call.
        val detailUrl = (panic.links?.detail ?: "").replace("?", "")
        if (detailUrl.isEmpty()) return null
        return webService.getPanicDetail(detailUrl)
    }

    fun getPanicsForDrive(drive: CompositeDrivesItem): LiveData<List<RecentPanic>> {
        return panicDao.observePanic(drive.id)
    }

    /**
     * Emits loading once, then mirrors the DAO's LiveData wrapped as success; this method never
     * emits an error state.
     */
    fun observePanics(): LiveData<Resource<List<RecentPanic>>> = liveData {
        emit(Resource.loading())
        val source = panicDao.observeAllPanics().map {
            Resource.success(it)
        }
        emitSource(source)
    }

    suspend fun loadPanicsByTag(tag: String): RecentPanic? {
        return panicDao.getPanicById(tag)
    }

    /**
     * The sync runs as a child of this withContext scope, so the call suspends until every page
     * and the media-link pass finish or the job is cancelled.
     */
    suspend fun refreshPanics(notifyOnProgress: () -> Unit = {}) = withContext(AppDispatchers.IO) {
        syncJob?.cancel()
        syncJob = launch {
            val macAddress = deviceRepository.fetchLatest()
            var requestPath: String? = "/api/v1/gemini_incidents/?tag_mac_address=$macAddress"
            // The cutoff is now minus 259,200,000 ms (three days); older incidents are stored as
            // already viewed.
            val threeDaysAgoMillis = Date(Date().time - 1000L * 60L * 60L * 24L * 3L).time
            var isInitialFetch = true

            panicDao.getUnviewedPanics()
            // Pagination ends when the server's next field is null.
            while (requestPath != null) {
                val videoResponse = webService.getPanics(requestPath)

                // Drop incidents whose video links are missing
                removeMissingVideos(videoResponse)
                videoResponse.videoList.forEach { panic ->
                    try {
                        // For example, an EXT_BUTTON incident triggered four days ago is marked
                        // viewed; APP incidents use mediaStartDatetime instead; any other source
                        // gets false.
                        panic.isViewed = when (panic.source) {
                            IncidentSource.EXT_BUTTON, IncidentSource.HIGH_ACC -> panic.triggerDate < threeDaysAgoMillis
                            IncidentSource.APP -> panic.mediaStartDatetime < threeDaysAgoMillis
                            else -> false
                        }
                        panic.isExpired = false
                        panicDao.savePanic(panic)
                    } catch (e: SQLiteConstraintException) {
                        CLog.w(
                            LOG_TAG,
                            "Failed to insert $panic $e"
                        )
                    }
                }

                requestPath = videoResponse.next

                // Calls the callback once, after the first page is saved, so callers can react
                // before the remaining pages load.
                if (isInitialFetch) {
                    isInitialFetch = false
                    notifyOnProgress()
                }
            }

            panicDao.getPendingPanics()
            // Runs only after the last page, so it also covers incidents saved during this sync.
            updateMediaLinks()
        }
    }

    suspend fun removePanicLocally(panic: RecentPanic) {
        panicDao.deletePanicById(panic.id)
    }

    /**
     * Deletes the panic on the server and then updates it in the local DB.
     * Returns 1 on success, -1 on an error response.
     */
    suspend fun deletePanic(panic: RecentPanic): Int {
        // Server delete
        val endpoint = "/api/v1/gemini_incidents/${panic.id}/"
        val requestBodyStr = DeletePanicRequest().toString()

        val deleteResponse = webService.deletePanic(endpoint, requestBodyStr)

        // Process response
        if (deleteResponse.id == null) {
            CLog.w(LOG_TAG, "Delete Panic Error Response - $deleteResponse")
            return -1
        }
        "Delete Panic Success Response - $deleteResponse"

        // Update the local copy in the DB
        withContext(AppDispatchers.IO) {
            // Updates the local row with the panic exactly as the caller passed it.
            panicDao.updatePanic(panic)
        }

        return 1
    }

    /**
     * Refreshes the media links of the stored panics
     */
    private suspend fun updateMediaLinks() {
        CLog.i(LOG_TAG, "updateMediaLinks: Checking for Incident to update media links.")
        panicDao.getAllPanics().forEach {
            // Each other incident costs one detail request; the result is saved only if it has a
            // road or cabin video, so otherwise the stored copy stays.
            if (it.status != GeminiIncidentsStatus.NO_DATA_AVAILABLE) {
                val updatedPanic = fetchPanicDetail(it)
                if ((updatedPanic?.links?.roadVideo != null) || (updatedPanic?.links?.cabinVideo != null)) {
                    panicDao.savePanic(updatedPanic)
                }
            }
        }
    }

    /**
     * Requests a video from the server.
     * Return: HTTP response code [200,400,-1 for exception]
     */
    suspend fun requestVideo(relativePath: String, tagMac: String): Int {
        try {
            webService.requestVideo(relativePath, tagMac)
        } catch (e: AppServerResponseException) {
            CLog.w(
                LOG_TAG,
                "Video Bad Request Response - $e"
            )
            // Authorization failures propagate to the caller; other server errors map to 400 and
            // any other exception to -1.
            if (e.errorCode == AppServerErrorCode.NOT_AUTHORIZED) {
                throw e
            }
            return 400
        } catch (e: Exception) {
            CLog.w(
                LOG_TAG,
                "Video Request Exception - $e"
            )
            return -1
        }
        return 200
    }

    suspend fun fetchMediaUrl(urlStr: String): String? {
        // If no URL is provided then simply return an empty string.
        if (urlStr.isEmpty()) return ""
        return webService.getMediaUrl(urlStr)
    }


    /**
     * Removes high-acceleration and app incidents that have neither a road nor a cabin video,
     * and incidents from any other source.
     */
    private fun removeMissingVideos(response: RecentPanicListResponse) {
        // Mutates the response's list in place, so refreshPanics iterates only the survivors;
        // EXT_BUTTON incidents are kept even with no video links.
        response.videoList.removeAll { panic ->
            when {
                panic.links?.roadVideo.isNullOrEmpty() && panic.links?.cabinVideo.isNullOrEmpty() && panic.source == IncidentSource.HIGH_ACC -> true
                panic.links?.roadVideo.isNullOrEmpty() && panic.links?.cabinVideo.isNullOrEmpty() && panic.source == IncidentSource.APP -> true
                panic.source != IncidentSource.EXT_BUTTON && panic.source != IncidentSource.HIGH_ACC && panic.source != IncidentSource.APP -> true
                else -> false
            }
        }
    }

    companion object {
        private const val LOG_TAG = "PanicRepository"
    }
}
