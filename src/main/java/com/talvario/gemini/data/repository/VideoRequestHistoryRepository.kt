/*
 * Keeps a local table of video requests in step with the remote download history and serves it
 * back as Flows. refreshHistory reads the tag and account values from the sync repository and
 * fetches the history page by page, optionally limited to one drive's time window. For each page
 * it drops requests whose source is neither APP nor CUBA, sets each request's processed state from
 * its linked incident (which is also saved through the panic DAO), and upserts the rows. Callers
 * observe either all stored requests or those within a drive's start and end. The refreshJob field
 * is shared by refreshHistory and clearAll, so starting a refresh or clearing cancels any refresh
 * still running.
 */
package com.talvario.gemini.data.repository

import android.database.sqlite.SQLiteConstraintException
import app.util.DriveDateUtils
import app.util.AppDispatchers
import app.util.DateFormatter
import app.util.DateParser
import com.talvario.gemini.data.model.entity.CompositeDrivesItem
import com.talvario.gemini.data.model.entity.CustomerNotificationStatus
import com.talvario.gemini.data.model.entity.Event
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.entity.VideoRequest
import com.talvario.gemini.data.model.response.VideoHistoryResponse
import com.talvario.gemini.data.source.local.RecentPanicDao
import com.talvario.gemini.data.source.local.VideoRequestDao
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.types.utils.ProcessedState
import com.talvario.sdk.CLog
import com.talvario.sdk.types.AppServerResponseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder

class VideoRequestHistoryRepository(
    private val panicWebService: GeminiDownloadApi,
    private val panicDao: RecentPanicDao,
    private val videoRequestDao: VideoRequestDao,
    private val deviceRepository: SyncRepository
) {

    /**
     * The in-flight refresh. It is replaced on each refreshHistory call and cancelled by clearAll.
     */
    private var refreshJob: Job? = null

    /**
     * Sets processedState in place on each request of the page, so the same objects are then
     * upserted. A request with no incident gets an empty status and actionRequired false, so it
     * falls to the age check. In the age check, a request created before the two-day cut-off with
     * no action required becomes NOT_AVAILABLE; otherwise it becomes PROCESSING. Example: created
     * three days ago with status PENDING and no action required gives NOT_AVAILABLE, while created
     * one day ago gives PROCESSING.
     */
    private suspend fun updateRequestStatuses(videoHistoryResponse: VideoHistoryResponse) {
        videoHistoryResponse.videoRequests.forEach { videoRequest ->
            val createdMillis = videoRequest.createdDate.time
            // Cut-off in millis, two days before now. createdMillis below this value counts as
            // expired.
            val currentMillis = DateFormatter.daysAgoMillis(2)
            val incident: RecentPanic? = fetchRecentPanic(videoRequest)
            val status = incident?.status ?: ""
            val actionRequired = incident?.actionRequired ?: false
            when (videoRequest.source) {
                // For APP requests, COMPLETED is AVAILABLE whatever the request's age.
                IncidentSource.APP -> when (status) {
                    GeminiIncidentsStatus.COMPLETED -> {
                        videoRequest.processedState = ProcessedState.AVAILABLE
                        incident?.events?.map {
                            Event(
                                it.camera,
                                it.event,
                                it.offset_secs,
                                it.duration_secs
                            )
                        }
                    }

                    GeminiIncidentsStatus.PENDING -> {
                        videoRequest.processedState =
                            if ((currentMillis > createdMillis && !actionRequired)) {
                                ProcessedState.NOT_AVAILABLE
                            } else {
                                ProcessedState.PROCESSING
                            }
                    }

                    else -> {
                        // For IN_PROGRESS, either a road or a cabin video link is enough to make
                        // the request AVAILABLE.
                        if (status == GeminiIncidentsStatus.IN_PROGRESS &&
                            (incident?.links?.roadVideo != null || incident?.links?.cabinVideo != null)
                        ) {
                            videoRequest.processedState =
                                ProcessedState.AVAILABLE
                            incident.events?.map {
                                Event(
                                    it.camera,
                                    it.event,
                                    it.offset_secs,
                                    it.duration_secs
                                )
                            }
                        } else if (status == GeminiIncidentsStatus.IN_PROGRESS &&
                            (incident?.links?.roadVideo == null || incident.links?.cabinVideo == null)
                        ) {
                            // Reached for IN_PROGRESS when the incident has neither video link. It
                            // then uses the age check.
                            videoRequest.processedState =
                                if ((currentMillis > createdMillis) && !actionRequired) {
                                    ProcessedState.NOT_AVAILABLE
                                } else {
                                    ProcessedState.PROCESSING
                                }
                        } else if (status == GeminiIncidentsStatus.NO_DATA_AVAILABLE ||
                            status == GeminiIncidentsStatus.FAILED_RETRIEVING_DATA
                        ) {
                            // Terminal failure statuses give NOT_AVAILABLE regardless of age.
                            videoRequest.processedState = ProcessedState.NOT_AVAILABLE
                        } else if (status == GeminiIncidentsStatus.DELETED) {
                            // DELETED also arises when fetchRecentPanic hits a server error,
                            // because it returns a placeholder incident with this status.
                            videoRequest.processedState =
                                ProcessedState.DELETED
                        } else if ((currentMillis > createdMillis) && !actionRequired) {
                            videoRequest.processedState =
                                ProcessedState.NOT_AVAILABLE
                        } else {
                            videoRequest.processedState =
                                ProcessedState.PROCESSING
                        }
                    }
                }

                // For CUBA requests, only a COMPLETED incident whose customer notification is
                // DELIVERED gives DELIVERED. COMPLETED without delivery uses the same age check as
                // PENDING and IN_PROGRESS.
                IncidentSource.CUBA -> {
                    if (status == GeminiIncidentsStatus.COMPLETED &&
                        videoRequest.customerNotificationStatus == CustomerNotificationStatus.DELIVERED
                    ) {
                        videoRequest.processedState = ProcessedState.DELIVERED
                    } else if (status == GeminiIncidentsStatus.COMPLETED) {
                        videoRequest.processedState =
                            if ((currentMillis > createdMillis) &&
                                !actionRequired
                            ) {
                                ProcessedState.NOT_AVAILABLE
                            } else {
                                ProcessedState.PROCESSING
                            }
                    } else if(status == GeminiIncidentsStatus.PENDING ||
                        status == GeminiIncidentsStatus.IN_PROGRESS){
                        videoRequest.processedState =
                            if ((currentMillis > createdMillis) &&
                                !actionRequired
                            ) {
                                ProcessedState.NOT_AVAILABLE
                            } else {
                                ProcessedState.PROCESSING
                            }
                    }  else if (status == GeminiIncidentsStatus.NO_DATA_AVAILABLE ||
                        status == GeminiIncidentsStatus.FAILED_RETRIEVING_DATA
                    ) {
                        videoRequest.processedState = ProcessedState.NOT_AVAILABLE
                    }  else if (status == GeminiIncidentsStatus.DELETED) {
                        videoRequest.processedState =
                            ProcessedState.DELETED
                    }else{
                        // An unknown or empty status falls back to the age check, as it does for
                        // APP.
                        videoRequest.processedState =
                            if ((currentMillis > createdMillis) &&
                                !actionRequired
                            ) {
                                ProcessedState.NOT_AVAILABLE
                            } else {
                                ProcessedState.PROCESSING
                            }
                    }
                }

                else -> CLog.w(
                    TAG,
                    "Unhandled source ${videoRequest.source}"
                )
            }
        }
    }

    /**
     * Returns null when the request has no links object or its incident link is missing or empty.
     * Every '?' is removed from the link before use, so "a/b?" becomes "a/b". A fetched incident
     * is stored through panicDao.savePanic before it is returned. On AppServerResponseException
     * the method returns an unsaved RecentPanic with the request's id and DELETED status. Other
     * exceptions propagate to refreshHistory's failure handling.
     */
    private suspend fun fetchRecentPanic(
        videoRequest: VideoRequest
    ): RecentPanic? {
        if (videoRequest.links == null) {
            return null
        }
        val url = (videoRequest.links?.incidentLink ?: "").replace("?", "")
        if (url.isEmpty()) {
            return null
        }
        return try {
            val incident = panicWebService.getPanicDetail(url)
            incident?.let {
                panicDao.savePanic(it)
            }
            return incident
        } catch (e: AppServerResponseException) {
            CLog.w(
                TAG,
                "Failed to fetch ${videoRequest.links} $e"
            )
            RecentPanic(id = videoRequest.id, status = GeminiIncidentsStatus.DELETED)
        }
    }

    /**
     * Removes entries from the page's own list in place, so only APP and CUBA requests reach
     * status resolution and storage. A null response or list is left alone.
     */
    private fun removeUnsupportedRequests(videoHistoryResponse: VideoHistoryResponse?) {
        videoHistoryResponse?.videoRequests?.removeAll {
            it.source != IncidentSource.APP &&
            it.source != IncidentSource.CUBA
        }
    }
    /**
     * The value from deviceRepository.fetchLatest becomes the tag_mac_address parameter. If it is
     * null or empty, the IllegalStateException ends the refresh through its onFailure path.
     */
    private suspend fun getCachedMacAddress(): String {
        val tagMacAddress = deviceRepository.fetchLatest()
        if (tagMacAddress.isNullOrEmpty()) {
            throw IllegalStateException("Cached MAC address is null for the current user!")
        }
        return tagMacAddress
    }

    /**
     * The value from deviceRepository.sync becomes the account_id parameter, URL-encoded as UTF-8,
     * so "a b" becomes "a+b". If it is null or empty, the method throws.
     */
    private suspend fun getUrlEncodedAccountId(): String {
        val accountId = deviceRepository.sync()
        if (accountId.isNullOrEmpty()) {
            throw IllegalStateException("Account Id is null for the current user!")
        }
        return URLEncoder.encode(accountId, "UTF-8")
    }

    /**
     * Upserts one row at a time, so a constraint failure on one request is logged and skipped and
     * the rest of the page is still stored.
     */
    private suspend fun insertVideoRequests(videoRequests: MutableList<VideoRequest>) {
        videoRequests.forEach {
            try {
                videoRequestDao.upsert(it)
            } catch (e: SQLiteConstraintException) {
                CLog.w(
                    TAG,
                    "Failed to insert $it $e"
                )
            }
        }
    }

    /**
     * Cancels any running refresh before emptying the table.
     */
    suspend fun clearAll() {
        refreshJob?.cancel()
        videoRequestDao.clearAll()
    }


    /**
     * Observes the stored requests between the drive's start and end millis as computed by
     * DriveDateUtils. The filtering itself happens in the DAO query.
     */
    fun getVideoRequestsForDrive(drive: CompositeDrivesItem): Flow<List<VideoRequest>> =
        videoRequestDao.observeBetween(
            DriveDateUtils.startMillis(drive),
            DriveDateUtils.endMillis(drive)
        )

    fun observeVideoRequests(): Flow<List<VideoRequest>> = videoRequestDao.observeAll()

    /**
     * Runs on the IO dispatcher. Because withContext waits for the launched child, the call
     * returns only after the job finishes or fails. Without a drive the whole history is
     * requested; with one, start_datetime_lb and start_datetime_ub bound the drive's start and end
     * timestamps. notifyOnProgress runs once, after the first page is stored, and not for later
     * pages.
     */
    suspend fun refreshHistory(notifyOnProgress: () -> Unit = {},
                               drive:CompositeDrivesItem? = null) = withContext(AppDispatchers.io()) {
        // Cancels the previous refresh so two jobs never page through the history at the same
        // time.
        refreshJob?.cancel()
        refreshJob = launch {
            // A CancellationException is only logged. Any other Exception is logged and rethrown,
            // which fails the job and, through withContext, the caller of refreshHistory.
            runCatching {
                val tag = getCachedMacAddress()
                val accountId = getUrlEncodedAccountId()
                val parameters = mutableMapOf(
                    "tag_mac_address" to tag,
                    "account_id" to accountId
                )
                drive?.let {
                    parameters["start_datetime_lb"] = DateParser.toApiDateTime(it.startTimestampedLocation.ts)
                    parameters["start_datetime_ub"] = DateParser.toApiDateTime(it.endTimestampedLocation.ts)
                }
                // The first page uses the fixed path with the query parameters. Each later page
                // passes response.next as the path with an empty parameter map.
                var response = panicWebService.getVideoRequestHistory("/api/v1/gemini_downloads/", parameters)
                removeUnsupportedRequests(response)
                updateRequestStatuses(response)
                insertVideoRequests(response.videoRequests)
                notifyOnProgress()
                var count = 0
                // Keeps fetching until a page has no next link. Each page goes through the same
                // filter, status and upsert steps as the first, and count records how many extra
                // pages were read.
                while (response.next != null) {
                    "refresh: next $count"
                    response = panicWebService.getVideoRequestHistory(response.next!!, mutableMapOf())
                    removeUnsupportedRequests(response)
                    updateRequestStatuses(response)
                    insertVideoRequests(response.videoRequests)
                    count++
                }
            }.onFailure {
                when (it) {
                    is CancellationException -> CLog.i(TAG,
                        "Job cancelled $it",
                    )
                    is Exception -> {
                        CLog.e(TAG,
                            "Error while refreshing video request history", it)
                        throw it
                    }
                    else -> throw it
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by every CLog call in this class.
         */
        private const val TAG = "VideoRequestHistoryRepo"
    }
}
