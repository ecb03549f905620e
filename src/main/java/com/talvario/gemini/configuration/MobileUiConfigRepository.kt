/*
 * Fetches the mobile UI configuration from the app server as a JsonObject, or throws if it cannot.
 * The GET request runs on the IO dispatcher through the web service's requester, with the device
 * model and OS version as parameters. The outcome is chosen by status class. A 2xx body is parsed
 * with the shared Gson. A 401 becomes NotAuthorizedException, other 4xx codes become
 * AppServerResponseException, and anything else becomes NetworkException.
 */
package com.talvario.gemini.configuration

import android.os.Build
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.source.remote.NotAuthorizedException
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import com.google.gson.JsonObject
import app.util.AppDispatchers
import java.net.URLDecoder
import kotlinx.coroutines.withContext

class MobileUiConfigRepository(private val webService: WebService) : ConfigurationFetcher {

    /**
     * Built once per instance. It is sent with every fetch and echoed in the warning log for
     * non-2xx, non-4xx statuses.
     */
    private val defaultParams = mapOf(
        "hardware_model" to Build.MODEL.toString(),
        "os_version" to Build.VERSION.RELEASE.toString(),
    )
    override suspend fun fetch(): JsonObject? {
        val requestName = "/mobile/v3/get_mobile_ui_config"
        val errorDesc = "Mobile UI Config API"
        // withContext keeps the blocking synchronousRequest off the caller's thread.
        return withContext(AppDispatchers.io()) {
            val response: PassThruRequester.SynchronousResponse? = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(requestName, Charsets.UTF_8.name()),
                defaultParams,
                null,
                null,
                false
            )
            // Responses are classified by their status class (2xx, 4xx, other)
            if (response == null) {
                // A null response carries no HTTP status, so -1 stands in for the code.
                throw NetworkException(-1)
            } else if (response.httpCode / 100 * 100 == 200) {
                // Integer division drops the last two digits, so 204 / 100 * 100 = 200 and every
                // 2xx code takes this branch.
                CLog.d("WebService", "$errorDesc - Response Code : ${response.httpCode} Response : ${response.response}")
                webService.parameters.gson.fromJson(response.response, JsonObject::class.java)
            } else if (response.httpCode / 100 * 100 != 400) {
                CLog.w("WebService", "$errorDesc - ${response.httpCode} error $requestName $defaultParams")
                // For example, 302 or 503 land here, and the raw status is passed to the
                // exception.
                throw NetworkException(response.httpCode)
            } else {
                // Only 4xx codes reach this branch. A 401 keeps the raw body, while other 4xx
                // codes try to pull an errorCode out of the body.
                val exception = if (response.httpCode == 401) {
                    NotAuthorizedException(response.httpCode, errorDesc, response.response)
                } else {
                    try {
                        val parse = webService.parameters.gson.fromJson(response.response, GeminiAppServerResponseException::class.java)
                        AppServerResponseException(response.httpCode, parse?.errorCode, null, errorDesc, response.response)
                    } catch (exc: JsonParseException) {
                        CLog.w("WebService", "$errorDesc - Failed to parse exception $exc")
                        // A malformed error body still yields an exception, but with no error code
                        // and no body.
                        AppServerResponseException(response.httpCode, null, null, errorDesc, null)
                    }
                }
                // The exception is logged before it is thrown, so callers of fetch must handle it.
                CLog.w("WebService", "$errorDesc - Exception $exception")
                throw exception
            }
        }
    }
}
