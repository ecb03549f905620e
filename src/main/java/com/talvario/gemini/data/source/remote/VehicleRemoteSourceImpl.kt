/*
 * Issues GET requests to two fixed paths through the shared PassThruRequester and maps each reply
 * to a parsed object or an exception. ping reads the vehicles endpoint into VehiclesResponse, and
 * getServerTime reads the profile endpoint into Profile. Both use the same status handling as the
 * thumbnail source and differ only in path, target type and the label used in logs and exceptions.
 * Neither method keeps state between calls, since each reads webService.parameters when it runs.
 * All blocking work is moved onto the IO dispatcher.
 */
package com.talvario.gemini.data.source.remote

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.types.Profile
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import kotlinx.coroutines.withContext
import java.net.URLDecoder

class VehicleRemoteSourceImpl(
    private val webService: WebService
) : HealthCheckApi {

    /**
     * Returns only for a 2xx reply, so a completed call means the vehicles endpoint answered and
     * its body was parsed. Every failure reaches the caller as a thrown exception rather than as a
     * return value.
     */
    override suspend fun ping(): VehiclesResponse {
        return withContext(AppDispatchers.io) {
            // The path contains no percent escapes or plus signs, so the decode below leaves it
            // unchanged.
            val url = "/mobile/v3/get_vehicles_v2"
            val params = mutableMapOf<String, String>()
            val parameters = webService.parameters
            val response = parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            // -1 marks that no response arrived at all, as opposed to any HTTP status.
            response ?: throw NetworkException(-1)
            // Integer division gives the status class: 204 becomes 200, 429 becomes 400, and 302
            // becomes 300, which falls to the else branch.
            val responseCodeGroup = (response.httpCode / 100) * 100
            return@withContext when (responseCodeGroup) {
                200 -> {
                    CLog.d(
                        "WebService",
                        "getVehicles - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    val jsonResponse = parameters.gson.fromJson(
                        response.response,
                        VehiclesResponse::class.java
                    )

                    return@withContext jsonResponse
                }

                400 -> {
                    // 401 gets its own exception type, which carries the raw body. Other 4xx
                    // statuses go through error-body parsing.
                    val exception = if (response.httpCode == 401) {
                        NotAuthorizedException(
                            response.httpCode,
                            "getVehicles",
                            response.response
                        )
                    } else {
                        try {
                            val errorResponse = parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            // The error code is read from the body's JSON. The safe call covers
                            // Gson returning null when the body is empty.
                            AppServerResponseException(
                                response.httpCode,
                                errorResponse?.errorCode,
                                null,
                                "getVehicles",
                                response.response
                            )
                        } catch (exception: JsonParseException) {
                            CLog.w(
                                "WebService",
                                "getVehicles - Failed to parse exception $exception"
                            )

                            // When the error body is not valid JSON, the exception keeps only the
                            // status and the endpoint label and drops the raw body.
                            AppServerResponseException(
                                response.httpCode,
                                null,
                                null,
                                "getVehicles",
                                null
                            )
                        }
                    }

                    // Both 4xx paths, 401 included, are logged as warnings before being thrown.
                    CLog.w(
                        "WebService",
                        "getVehicles - Exception $exception"
                    )
                    throw exception
                }

                else -> {
                    // params is always empty here, so the logged map prints as {}.
                    CLog.w(
                        "WebService",
                        "getVehicles - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * Follows the same flow as ping against the profile endpoint and returns whatever Gson maps
     * from the body into Profile. No time value is picked out or converted in this method.
     */
    override suspend fun getServerTime(): Profile {
        return withContext(AppDispatchers.io) {
            val url = "/mobile/v3/get_profile"
            val params = mutableMapOf<String, String>()
            val parameters = webService.parameters
            val response = parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            // As in ping, a missing reply is reported with code -1.
            response ?: throw NetworkException(-1)
            val responseCodeGroup = (response.httpCode / 100) * 100
            // The mapping matches ping: 2xx parses the body, 4xx builds a server exception, and
            // any other class throws NetworkException with the code.
            return@withContext when (responseCodeGroup) {
                200 -> {
                    CLog.d(
                        "WebService",
                        "getProfile - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    val jsonResponse = parameters.gson.fromJson(
                        response.response,
                        Profile::class.java
                    )

                    return@withContext jsonResponse
                }

                400 -> {
                    val exception = if (response.httpCode == 401) {
                        NotAuthorizedException(
                            response.httpCode,
                            "getProfile",
                            response.response
                        )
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
                                "getProfile",
                                response.response
                            )
                        } catch (exception: JsonParseException) {
                            CLog.w(
                                "WebService",
                                "getProfile - Failed to parse exception $exception"
                            )

                            // A parse failure here also drops the error code and the body and
                            // keeps the status.
                            AppServerResponseException(
                                response.httpCode,
                                null,
                                null,
                                "getProfile",
                                null
                            )
                        }
                    }

                    CLog.w(
                        "WebService",
                        "getProfile - Exception $exception"
                    )
                    throw exception
                }

                else -> {
                    CLog.w(
                        "WebService",
                        "getProfile - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }
}
