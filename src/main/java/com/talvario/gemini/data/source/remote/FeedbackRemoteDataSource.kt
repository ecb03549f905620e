/*
 * Posts a support email request to the app server and either returns the parsed reply or throws.
 * The request is serialised to JSON and sent by a blocking requester call on the IO dispatcher.
 * The status code then picks the outcome: 2xx succeeds, 4xx carries the server's error code where
 * the body parses, and any other code is a network failure.
 */
package com.talvario.gemini.data.source.remote

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.types.EmailSupportRequest
import com.talvario.gemini.types.EmailSupportResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.talvario.sdk.util.GsonHelper
import com.google.gson.JsonParseException
import kotlinx.coroutines.withContext
import java.net.URLDecoder

class FeedbackRemoteDataSource(private val webService: WebService) : SupportEmailApi {
    override suspend fun sendSupportEmail(request: EmailSupportRequest) : EmailSupportResponse {
        val json = GsonHelper.getGson().toJson(request, EmailSupportRequest::class.java)
        val params = mutableMapOf<String, String>()
        val requestMethod = PassThruRequester.REQUEST_METHOD.POST
        val url = "/mobile/v3/email_support"
        val msg = "sendFeedbackRequest"
        // The requester blocks, so it runs on the IO dispatcher while the caller suspends.
        return withContext(AppDispatchers.instance.io()) {
            val response = webService.parameters.requester.synchronousRequest(
                requestMethod,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                json, false
            )
            when {
                // No response at all is reported as NetworkException with code -1.
                response == null -> {
                    throw NetworkException(-1)
                }
                // Integer division keeps the hundreds digit, e.g. 204 / 100 * 100 = 200, so any
                // 2xx counts as success.
                response.httpCode / 100 * 100 == 200 -> {
                    CLog.d("WebService", "$msg - Response Code : " + response.httpCode + " Response : " + response.response)
                    webService.parameters.gson.fromJson(response.response, EmailSupportResponse::class.java)
                }
                response.httpCode / 100 * 100 == 400 -> {
                    // 401 gets its own subclass with error code NOT_AUTHORIZED; other 4xx codes
                    // take the server's error code from the body.
                    val ex: AppServerResponseException = when (response.httpCode) {
                        401 -> NotAuthorizedException(response.httpCode, msg, response.response)
                        else -> try {
                            // Gson returns null for an empty body, so the safe call below leaves
                            // the error code null.
                            val apiResponse = webService.parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            AppServerResponseException(
                                response.httpCode,
                                apiResponse?.errorCode,
                                null,
                                msg,
                                response.response
                            )
                        } catch (e: JsonParseException) {
                            // Malformed JSON still yields an exception with the status code, but
                            // with no error code or body detail.
                            CLog.w("WebService", "$msg - Failed to parse exception $e")
                            AppServerResponseException(response.httpCode, null, null, msg, null)
                        }
                    }
                    CLog.w("WebService", "$msg - Exception $ex")
                    throw ex
                }
                else -> {
                    CLog.w(
                        "WebService",
                        "$msg - " + (response.httpCode.toString() + " error " + url) + " " + params
                    )
                    // Every status outside 2xx and 4xx, such as 503, ends here.
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }
}
