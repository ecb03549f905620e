/*
 * Ensures the server has accepted mp4 conversion for each video an incident has before the
 * workflow goes on. It fetches the incident at the path from getRequestUrl. If any road or cabin
 * video it has lacks an accepted status, it posts a copy of the incident with the matching mp4
 * flags set. It then checks the returned incident by the same rule and throws
 * WorkflowStepException if it is still not accepted.
 */
package com.talvario.gemini.download.workflow.steps

import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus
import com.talvario.gemini.data.model.entity.IncidentSource
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.entity.VideoConvertRequestStatus
import com.talvario.gemini.data.source.remote.GeminiDownloadApi
import com.talvario.gemini.download.IncidentVideoExportManager
import com.talvario.gemini.download.IncidentVideoShareRequest
import com.talvario.gemini.download.illegalIfNull
import com.talvario.sdk.util.GsonHelper
import java.util.Date

internal class MakingSureRequestExists(
    private val request: IncidentVideoShareRequest,
    private val panicWebService: GeminiDownloadApi
) : ETLStep {
    override suspend fun execute() {
        val panic = panicWebService.getDownloadStatus(request.getRequestUrl()).illegalIfNull()

        // The post is skipped when every present video is already "requested" or "ready", so
        // running this step again sends no second request.
        if (panic.requestHasBeenAcknowledged().not()) {
            // The incident with the available videos flagged for mp4 conversion
            val body = GsonHelper.getGson().toJson(
                panic.copy(
                    id = "",
                    createdDate = Date(),
                    mp4CabinVideoRequested = panic.hasCabinVideo(),
                    mp4RoadVideoRequested = panic.hasRoadVideo(),
                    source = IncidentSource.UNKNOWN,
                    status = GeminiIncidentsStatus.UNKNOWN
                ),
                RecentPanic::class.java
            )
            // The incident returned by this post is tested with the same acknowledgement rule as
            // the fetched one.
            val result = requestVideoConversion(body)

            if (result.requestHasBeenAcknowledged().not()) {
                throw WorkflowStepException(
                    "Request to convert video: " +
                            "url: ${request.getRequestUrl()}." +
                            "request body: $body " +
                            "Failed." +
                            "  Response: $result"
                )
            }
        }

        IncidentVideoExportManager.log("Successfully requested cabin video mp4 conversion")
    }

    private suspend fun requestVideoConversion(body: String): RecentPanic =
        panicWebService.reportDownloadError(request.getRequestUrl(), body).illegalIfNull()

    /**
     * Only videos with links are checked, so a missing video never blocks acknowledgement and an
     * incident with neither link counts as acknowledged. For example, a road link with status
     * "ready" and no cabin link returns true.
     */
    private fun RecentPanic.requestHasBeenAcknowledged(): Boolean {
        if (hasRoadVideo()) {
            // Elvis binds tighter than !in, so a null status is replaced by
            // VideoConvertRequestStatus.none before the set check.
            if (roadVideoRequestStatus ?: VideoConvertRequestStatus.none !in setOf("requested", "ready")) {
                return false
            }
        }
        if (hasCabinVideo()) {
            if (cabinVideoRequestStatus ?: VideoConvertRequestStatus.none !in setOf("requested", "ready")) {
                return false
            }
        }
        return true
    }
}

/**
 * Both the status fetch and the conversion post use this path, keyed only by requestId.
 */
internal fun IncidentVideoShareRequest.getRequestUrl(): String = "/api/v1/gemini_incidents/$requestId"

internal fun RecentPanic.hasCabinVideo(): Boolean = links?.cabinVideo != null
internal fun RecentPanic.hasRoadVideo(): Boolean = links?.roadVideo != null
