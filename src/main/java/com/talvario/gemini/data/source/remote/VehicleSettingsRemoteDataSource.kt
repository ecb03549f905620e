/*
 * Implements the export request API against the vehicle_settings endpoint: one POST starts an
 * export, one GET reads status by short vehicle id, and one POST cancels. Each method runs a
 * blocking requester call on the IO dispatcher and classifies the status the same way. No
 * response, or a code outside 2xx and 4xx, throws NetworkException. A 4xx throws an
 * AppServerResponseException, or NotAuthorizedException for 401. A 2xx parses the body with Gson
 * into the method's response type.
 */
package com.talvario.gemini.data.source.remote

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.model.response.UserSettingsResponse
import com.talvario.gemini.types.VehicleSettingsResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import kotlinx.coroutines.withContext
import java.net.URLDecoder

class VehicleSettingsRemoteDataSource(private val webService: WebService) : ExportRequestApi {
    /**
     * requestBody is passed to the requester unchanged, since nothing here builds or checks it; a
     * 2xx reply is parsed as VehicleSettingsResponse.
     */
    override suspend fun requestExport(requestBody: String): VehicleSettingsResponse {
        val url =  "/api/v1/vehicle_settings"
        val params = mutableMapOf<String, String>()
        val requestMethod = PassThruRequester.REQUEST_METHOD.POST
        // Label used as the exception message and as the prefix of every log line for this call.
        val msg = "postCameraSettings"
        // Suspends the caller while the synchronous request runs on an IO thread.
        return withContext(AppDispatchers.instance.io()) {
            val response = webService.parameters.requester.synchronousRequest(
                requestMethod,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                requestBody, false
            )
            // No response throws NetworkException(-1) before any status check.
            if (response == null) {
                throw NetworkException(-1)
            } else if (response.httpCode / 100 * 100 == 200) {
                // Reached for any 2xx, e.g. 201 / 100 * 100 = 200; the full body is logged at
                // debug level before parsing.
                CLog.d("WebService", msg + " - Response Code : " + response.httpCode + " Response : " + response.response)
                webService.parameters.gson.fromJson(response.response, VehicleSettingsResponse::class.java)
            } else if (response.httpCode / 100 * 100 == 400) {
                // Within 4xx only 401 skips body parsing; e.g. a 404 reads errorCode from the body
                // if it parses.
                val ex: AppServerResponseException = when (response.httpCode) {
                    401 -> NotAuthorizedException(response.httpCode, msg, response.response)
                    else -> try {
                        val apiResponse = webService.parameters.gson.fromJson(
                            response.response, GeminiAppServerResponseException::class.java)
                        AppServerResponseException(
                            response.httpCode,
                            apiResponse?.errorCode,
                            null,
                            msg,
                            response.response
                        )
                    } catch (e: JsonParseException) {
                        // A body that is not valid JSON drops both the error code and the body
                        // text from the exception.
                        CLog.w("WebService", "$msg - Failed to parse exception $e")
                        AppServerResponseException(response.httpCode, null, null, msg, null)
                    }
                }
                CLog.w("WebService", "$msg - Exception $ex")
                throw ex
            } else {
                CLog.w(
                    "WebService",
                    "$msg - " + (response.httpCode.toString() + " error " + url) + " " + params
                )
                // A code such as 500 or 302 ends here as a NetworkException carrying that code,
                // after logging it with the URL.
                throw NetworkException(response.httpCode)
            }
        }
    }

    /**
     * GET with no body; the id is concatenated into the query string as given, and the 2xx reply
     * is parsed as UserSettingsResponse.
     */
    override suspend fun fetchExportStatus(shortVehicleId:String): UserSettingsResponse {
        val url = "/api/v1/vehicle_settings/?short_vehicle_id=" + shortVehicleId
        val params = mutableMapOf<String, String>()
        val requestMethod = PassThruRequester.REQUEST_METHOD.GET
        val msg = "getCameraSettings"
        // Same status handling as requestExport; only the method, URL and parsed type differ.
        return withContext(AppDispatchers.instance.io()) {
            val response = webService.parameters.requester.synchronousRequest(
                requestMethod,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            } else if (response.httpCode / 100 * 100 == 200) {
                CLog.d("WebService", "$msg - Response Code : " + response.httpCode + " Response : " + response.response)
                webService.parameters.gson.fromJson(
                    response.response,
                    UserSettingsResponse::class.java
                )
            } else if (response.httpCode / 100 * 100 == 400) {
                // 401 again maps to NotAuthorizedException with the raw body as detail.
                val ex: AppServerResponseException = when (response.httpCode) {
                    401 -> NotAuthorizedException(response.httpCode, msg, response.response)
                    else -> try {
                        // A null or empty body gives a null apiResponse, leaving the error code
                        // null.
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
                        CLog.w("WebService", "$msg - Failed to parse exception $e")
                        AppServerResponseException(response.httpCode, null, null, msg, null)
                    }
                }
                CLog.w("WebService", "$msg - Exception $ex")
                throw ex
            } else {
                CLog.w(
                    "WebService",
                    "$msg - " + (response.httpCode.toString() + " error " + url) + " " + params
                )
                // A non-2xx, non-4xx status such as 503 is thrown with that code.
                throw NetworkException(response.httpCode)
            }
        }
    }

    /**
     * Posts to the same URL with the same method as requestExport, so only requestBody
     * distinguishes a cancel; the reply is read as UserSettingsResponse.
     */
    override suspend fun cancelExport(requestBody: String): UserSettingsResponse {
        val url =  "/api/v1/vehicle_settings"
        val params = mutableMapOf<String, String>()
        val requestMethod = PassThruRequester.REQUEST_METHOD.POST
        // This label differs from requestExport's, which tells the two calls apart in logs.
        val msg = "postUserSettings"
        return withContext(AppDispatchers.instance.io()) {
            val response = webService.parameters.requester.synchronousRequest(
                requestMethod,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                requestBody, false
            )
            if (response == null) {
                throw NetworkException(-1)
            } else if (response.httpCode / 100 * 100 == 200) {
                CLog.d("WebService", msg + " - Response Code : " + response.httpCode + " Response : " + response.response)
                webService.parameters.gson.fromJson(
                    response.response,
                    UserSettingsResponse::class.java
                )
            } else if (response.httpCode / 100 * 100 == 400) {
                // Same 4xx mapping as the other two calls.
                val ex: AppServerResponseException = when (response.httpCode) {
                    401 -> NotAuthorizedException(response.httpCode, msg, response.response)
                    else -> try {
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
                        // A parsing failure is only logged as a warning; the thrown exception
                        // still carries the status.
                        CLog.w("WebService", "$msg - Failed to parse exception $e")
                        AppServerResponseException(response.httpCode, null, null, msg, null)
                    }
                }
                CLog.w("WebService", "$msg - Exception $ex")
                throw ex
            } else {
                CLog.w(
                    "WebService",
                    "$msg - " + (response.httpCode.toString() + " error " + url) + " " + params
                )
                // Falls through here for any status outside 2xx and 4xx.
                throw NetworkException(response.httpCode)
            }
        }
    }
}
