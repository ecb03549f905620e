/*
 * Fetches the camera Wi-Fi credentials from the app server for the latest device MAC address, and
 * turns the HTTP result into a parsed response or an exception. refresh builds the request on the
 * caller's context, then runs the blocking requester call on the IO dispatcher. 2XX bodies are
 * parsed with the shared Gson, 4XX replies become authorization or server exceptions, and anything
 * else becomes a NetworkException.
 */
package com.talvario.gemini.ui.livepreview.credentials

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.model.response.WifiCredentialResponse
import com.talvario.gemini.data.repository.SyncRepository
import com.talvario.gemini.data.source.remote.NotAuthorizedException
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import java.util.LinkedHashMap
import java.util.Locale

class CameraWifiCredentialWebService(
    private val webService: WebService,
    private val deviceRepository: SyncRepository,
) : CredentialsRefresher {

    override suspend fun refresh(): WifiCredentialResponse {
        CLog.i(tag, "Fetching camera wifi credentials")
        // Locale.ROOT keeps the lowercasing independent of the device language.
        val macAddress = deviceRepository.fetchLatest().lowercase(Locale.ROOT)
        val url = "/api/v1/gemini_wifi/?tag_mac_address=$macAddress"
        val params = LinkedHashMap<String, String>()
        val requestMethod = PassThruRequester.REQUEST_METHOD.GET
        val requestBody: String? = null
        val msg = "getCredentials"
        return withContext(AppDispatchers.io) {
            // A null reply from the requester becomes a NetworkException with code -1.
            val response = webService.parameters.requester.synchronousRequest(
                requestMethod,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                requestBody,
                false
            ) ?: throw NetworkException(-1)
            // Integer division buckets the code by class, e.g. 404 / 100 * 100 = 400, while 302
            // gives 300 and falls to the else branch.
            val httpCode = response.httpCode
            // Dispatch on the response code class (2XX, 4XX, anything else)
            when (httpCode / 100 * 100) {
                200 -> {
                    // The body carries the camera passphrase, so it is not logged
                    CLog.d(WEB_SERVICE_TAG, "$msg - Response Code : $httpCode")
                    // Only the 4XX branch catches JsonParseException, so a malformed success body
                    // propagates to the caller.
                    webService.parameters.gson.fromJson(response.response, WifiCredentialResponse::class.java)
                }
                400 -> {
                    // 401 is checked before any body parsing, so it always maps to
                    // NotAuthorizedException whatever the body holds.
                    val exception: AppServerResponseException = if (httpCode == 401) {
                        NotAuthorizedException(response.httpCode, msg, response.response)
                    } else {
                        try {
                            val error = webService.parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            AppServerResponseException(
                                response.httpCode,
                                error?.errorCode,
                                null,
                                msg,
                                response.response
                            )
                        } catch (e: JsonParseException) {
                            CLog.w(WEB_SERVICE_TAG, "$msg - Failed to parse exception $e")
                            // When the error body isn't valid JSON, the status and message are
                            // kept but the raw body is dropped.
                            AppServerResponseException(response.httpCode, null, null, msg, null)
                        }
                    }
                    CLog.w(WEB_SERVICE_TAG, "$msg - Exception $exception")
                    throw exception
                }
                else -> {
                    // This covers 1XX, 3XX and 5XX codes.
                    CLog.w(WEB_SERVICE_TAG, "$msg - $httpCode error $url $params")
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    companion object {
        private const val tag = "WifiCredentialWebService"
        private const val WEB_SERVICE_TAG = "WebService"
    }
}
