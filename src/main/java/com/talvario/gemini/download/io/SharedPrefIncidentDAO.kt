/*
 * Stores share requests in SharedPreferences, one JSON string per request, while the processing
 * and last-request entries keep only ids, so getShareRequestProcessing resolves its id through
 * findIncidentShareRequest. Every write uses apply(), so it shows at once in memory and reaches
 * disk later.
 */
package com.talvario.gemini.download.io

import android.content.SharedPreferences
import com.talvario.gemini.download.IncidentVideoShareRequest

/**
 * Keeps each share request as JSON under "request_<id>", the id of the request being processed
 * under "processing_request_id" and the id of the last saved request under "last_request_id".
 */
class SharedPrefIncidentDAO(private val prefs: SharedPreferences) : IncidentSharingDAO {

    override fun saveIncidentVideoShareRequest(shareRequest: IncidentVideoShareRequest) {
        prefs.edit()
            .putString(REQUEST_PREFIX + shareRequest.requestId, shareRequest.toJson())
            .putString(LAST_REQUEST_ID, shareRequest.requestId)
            .apply()
    }

    /**
     * Entries under the prefix whose value is not a String are skipped rather than failing the
     * whole list.
     */
    override fun getAllIncidentRequests(): List<IncidentVideoShareRequest> =
        prefs.all.filterKeys { it.startsWith(REQUEST_PREFIX) }.values
            .mapNotNull { (it as? String)?.let(IncidentVideoShareRequest::fromJson) }

    override fun findIncidentShareRequest(requestId: String): IncidentVideoShareRequest? =
        prefs.getString(REQUEST_PREFIX + requestId, null)?.let(IncidentVideoShareRequest::fromJson)

    /**
     * The key is checked before removal, so the result says whether anything was deleted; the
     * processing and last-request ids are left as they were.
     */
    override fun removeIncidentShareRequest(requestId: String): Boolean {
        val existed = prefs.contains(REQUEST_PREFIX + requestId)
        prefs.edit().remove(REQUEST_PREFIX + requestId).apply()
        return existed
    }

    override fun getLastShareRequestId(): String? = prefs.getString(LAST_REQUEST_ID, null)

    /**
     * The request is saved before its id is recorded as processing, so the processing id names a
     * stored request.
     */
    override fun setShareRequestToProcess(request: IncidentVideoShareRequest) {
        saveIncidentVideoShareRequest(request)
        prefs.edit().putString(PROCESSING_REQUEST_ID, request.requestId).apply()
    }

    override fun clearCurrentRequestProcessing() {
        prefs.edit().remove(PROCESSING_REQUEST_ID).apply()
    }

    /**
     * Returns null when the processing id names a request that has since been removed.
     */
    override fun getShareRequestProcessing(): IncidentVideoShareRequest? =
        prefs.getString(PROCESSING_REQUEST_ID, null)?.let(::findIncidentShareRequest)

    companion object {
        private const val REQUEST_PREFIX = "request_"
        private const val PROCESSING_REQUEST_ID = "processing_request_id"
        private const val LAST_REQUEST_ID = "last_request_id"
    }
}
