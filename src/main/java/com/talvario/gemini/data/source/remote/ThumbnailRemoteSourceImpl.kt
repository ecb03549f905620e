/*
 * Fetches thumbnail listings from the server through the shared PassThruRequester and turns each
 * HTTP reply into either a parsed ThumbnailsResponse or a thrown exception. Both public methods go
 * through requestThumbnails. getThumbnail sends a bare URL with an empty parameter map.
 * getFirstThumbnails first reads the latest value from the SyncRepository and builds a time-window
 * query around it. The blocking request, the parsing and the error mapping all run on the IO
 * dispatcher, so callers may use these methods from any coroutine context.
 */
package com.talvario.gemini.data.source.remote

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.model.response.Camera
import com.talvario.gemini.data.model.response.ThumbnailsResponse
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import java.util.Date
import java.util.Locale

class ThumbnailRemoteSourceImpl(
    private val webService: WebService,
    private val deviceRepository: SyncRepository
) : ThumbnailApi {

    private suspend fun requestThumbnails(
        url: String,
        params: MutableMap<String, String>
    ): ThumbnailsResponse {
        return withContext(AppDispatchers.io) {
            val parameters = webService.parameters

            // The URL is percent-decoded before sending, and params are handed to
            // synchronousRequest unchanged.
            val response = parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )

            // A null reply from the requester becomes NetworkException(-1), kept apart from every
            // real HTTP status code.
            response ?: throw NetworkException(-1)
            // Status class of the response: 200 for 2xx, 400 for 4xx, ...
            val responseCodeGroup = (response.httpCode / 100) * 100
            // Only 2xx parses a body and 4xx builds a server exception. Every other class, such as
            // 503 in group 500, ends as NetworkException with the raw code.
            return@withContext when (responseCodeGroup) {
                200 -> {
                    CLog.d("WebService", "getThumbnails - Response Code : ${response.httpCode} Response : ${response.response}")
                    val jsonResponse = parameters.gson.fromJson(response.response, ThumbnailsResponse::class.java)
                    return@withContext jsonResponse
                }
                400 -> {
                    // 401 gets its own exception. Any other 4xx, for example 404, tries to read an
                    // error code from the body, and the safe call below covers Gson returning null
                    // for an empty body.
                    val exception = if (response.httpCode == 401) {
                        NotAuthorizedException(response.httpCode, "getThumbnails", response.response)
                    } else {
                        try {
                            val errorResponse = parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            AppServerResponseException(
                                response.httpCode,
                                errorResponse?.errorCode,
                                null,
                                "getThumbnails",
                                response.response
                            )
                        } catch (exception: JsonParseException) {
                            // Malformed error JSON still produces an AppServerResponseException
                            // with the status, but without the error code or the raw body.
                            CLog.w("WebService", "getThumbnails - Failed to parse exception $exception")
                            AppServerResponseException(response.httpCode, null, null, "getThumbnails", null)
                        }
                    }

                    CLog.w("WebService", "getThumbnails - Exception $exception")
                    throw exception
                }
                else -> {
                    CLog.w("WebService", "getThumbnails - ${response.httpCode} error $url $params")
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    override suspend fun getThumbnail(url: String): ThumbnailsResponse {
        return requestThumbnails(url, mutableMapOf())
    }

    override suspend fun getFirstThumbnails(
        camera: Camera?,
        startDate: Date,
        endDate: Date,
        url: String
    ): ThumbnailsResponse {
        // Locale.ROOT keeps the lowercasing independent of the device's locale settings.
        val deviceMacId = deviceRepository.fetchLatest().lowercase(Locale.ROOT)

        // Date.time is in milliseconds and integer division truncates, so 5_999 ms is sent as "5".
        val params = mutableMapOf<String, String>(
            Pair("tag_mac_address", deviceMacId),
            Pair("start_datetime", (startDate.time / 1000).toString()),
            Pair("end_datetime", (endDate.time / 1000).toString())
        )

        // A null camera leaves camera_selection out entirely. ROAD maps to exterior_facing, and
        // every other value maps to interior_facing.
        if (camera != null)
            params["camera_selection"] =
                if (camera == Camera.ROAD) "exterior_facing" else "interior_facing"

        return requestThumbnails(url, params)
    }

    companion object
}
