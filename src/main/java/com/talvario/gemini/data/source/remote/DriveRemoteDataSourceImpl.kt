/*
 * Turns three drive API calls into HTTP GET requests and maps each reply to a parsed response
 * object or a thrown exception. Every method empties an identical pipeline on the IO dispatcher:
 * URL-decode the path, call the requester from webService synchronously, then branch on the status
 * class. A 2xx body is parsed by webService's Gson into the method's response type. A 4xx becomes
 * NotAuthorizedException for 401 or an AppServerResponseException carrying the errorCode read from
 * the body, while a null response and any other status become NetworkException. Only
 * fetchDownloadQuota builds its URL, from userManager.userID; the others use the URL the caller
 * passes.
 */
package com.talvario.gemini.data.source.remote

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.model.response.MyDriveDetailResponse
import com.talvario.gemini.data.model.response.MyDrivesListResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import kotlinx.coroutines.withContext

/**
 * webService supplies both the requester and the Gson instance used for every body; userManager is
 * read only for userID, and nothing else is stored between calls.
 */
class DriveRemoteDataSourceImpl (private val webService: WebService,
                                 private val userManager: UserManager): DownloadAccountApi {

    /**
     * Requests the current user's drives list, asking the server for only the four named
     * attributes, and returns it as MyDrivesListResponse.
     */
    override suspend fun fetchDownloadQuota(): MyDrivesListResponse {
        // The userID is substituted into %s as is, without encoding; for example, userID 42 gives
        // /api/v1/drives/?user_id=42&attributes=….
        val url: String = String.format(
            "/api/v1/drives/?user_id=%s&attributes=distance_mapmatched_km,start,end,id",
            userManager.userID
        )
        // Empty because the query is already inside url; it is still passed to the requester and
        // printed in the error log.
        val params: Map<String, String> = mutableMapOf()
        val requestMethod = PassThruRequester.REQUEST_METHOD.GET

        // The blocking synchronousRequest runs on the IO dispatcher so the calling coroutine's
        // thread is not held; the value of the when below becomes the method's result.
        return withContext(AppDispatchers.io()) {
            // URLDecoder.decode turns %XX escapes back into characters and '+' into spaces before
            // the path reaches the requester.
            val response =
                webService.parameters.requester.synchronousRequest(requestMethod, java.net.URLDecoder.decode(url, "UTF-8"),
                    params, null, null, false)
            // -1 marks "no response at all", keeping it apart from any real HTTP status code.
            if (response == null) {
                throw NetworkException(-1)
            }
            // Integer division buckets the status: 204/100*100 = 200, 404 gives 400, and 302 or
            // 503 give 300 or 500, which fall to the else branch.
            when (response.httpCode / 100 * 100) {
                200 -> {
                    val errorInfo = "Drives API - First"
                    CLog.d("WebService", errorInfo + " - Response Code : " + response.httpCode + " Response : " + response.response)

                    // A JsonParseException from a malformed 2xx body is not caught here and
                    // propagates to the caller.
                    webService.parameters.gson.fromJson(
                        response.response,
                        MyDrivesListResponse::class.java
                    )
                }
                400 -> {
                    val errorInfo = "Drives API - First"
                    val e: AppServerResponseException
                    // Only 401 maps to NotAuthorizedException; 400, 403, 404 and the rest of the
                    // 4xx range take the server-error path below.
                    if (response.httpCode == 401) {
                        e = NotAuthorizedException(
                            response.httpCode,
                            errorInfo,
                            response.response
                        )
                    } else {
                        e = try {
                            // The error body is parsed only to read errorCode; the ?. covers Gson
                            // returning null for the body.
                            val appErrorInfo = webService.parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            AppServerResponseException(
                                response.httpCode,
                                appErrorInfo?.errorCode,
                                null,
                                errorInfo,
                                response.response
                            )
                        } catch (e: JsonParseException) {
                            // On an unparsable error body the exception keeps only the status and
                            // label, dropping both the error code and the raw body.
                            CLog.w(
                                "WebService",
                                "$errorInfo - Failed to parse exception $e"
                            )
                            AppServerResponseException(
                                response.httpCode,
                                null,
                                null,
                                errorInfo,
                                null
                            )
                        }
                    }
                    // Both kinds of exception are logged and thrown from this single point, so
                    // callers see one exception per failed 4xx call.
                    CLog.w("WebService", "$errorInfo - Exception $e")
                    throw e
                }
                else -> {
                    val errorInfo = "Drives API - First"
                    // For statuses outside 2xx and 4xx the URL and params are logged, and only the
                    // status code travels in the NetworkException.
                    CLog.w("WebService", "$errorInfo - " + response.httpCode + " error " + url + " " + params)
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }
    /**
     * Sends a GET to the caller's URL and parses the body as MyDrivesListResponse, so the result
     * has the same shape as fetchDownloadQuota's; the status handling is identical and only the
     * log label differs.
     */
    override suspend fun deleteDownload (url: String): MyDrivesListResponse {
        StringBuilder().append("url=").append(url)
        val params: Map<String, String> = mutableMapOf()
        val requestMethod = PassThruRequester.REQUEST_METHOD.GET

        return withContext(AppDispatchers.io()) {
            // The caller's URL is decoded here, so any %XX escapes it already holds are turned
            // back into plain characters before sending.
            val response =
                webService.parameters.requester.synchronousRequest(requestMethod, java.net.URLDecoder.decode(url, "UTF-8"),
                    params, null, null, false)
            if (response == null) {
                throw NetworkException(-1)
            }
            // The same status bucketing as in fetchDownloadQuota applies: 2xx parses, 4xx throws a
            // server exception and anything else throws NetworkException.
            when (response.httpCode / 100 * 100) {
                200 -> {
                    val errorInfo = "Drives API - Next"
                    CLog.d("WebService", errorInfo + " - Response Code : " + response.httpCode + " Response : " + response.response)

                    webService.parameters.gson.fromJson(
                        response.response,
                        MyDrivesListResponse::class.java
                    )
                }
                400 -> {
                    val errorInfo = "Drives API - Next"
                    val e: AppServerResponseException
                    // A 401 here also yields NotAuthorizedException, carrying the raw body and
                    // this method's label.
                    if (response.httpCode == 401) {
                        e = NotAuthorizedException(
                            response.httpCode,
                            errorInfo,
                            response.response
                        )
                    } else {
                        e = try {
                            val appErrorInfo = webService.parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            AppServerResponseException(
                                response.httpCode,
                                appErrorInfo?.errorCode,
                                null,
                                errorInfo,
                                response.response
                            )
                        } catch (e: JsonParseException) {
                            CLog.w(
                                "WebService",
                                "$errorInfo - Failed to parse exception $e"
                            )
                            // When the error body does not parse, the exception has no error code
                            // and no body.
                            AppServerResponseException(
                                response.httpCode,
                                null,
                                null,
                                errorInfo,
                                null
                            )
                        }
                    }
                    CLog.w("WebService", "$errorInfo - Exception $e")
                    throw e
                }
                else -> {
                    val errorInfo = "Drives API - Next"
                    CLog.w("WebService", "$errorInfo - " + response.httpCode + " error " + url + " " + params)
                    // The status code alone is carried, so a 500 and a 302 differ only by their
                    // httpCode.
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }
    /**
     * Sends a GET to the caller's URL and parses a 2xx body as MyDriveDetailResponse rather than
     * the list type; errors are mapped the same way as in the two list calls.
     */
    override suspend fun getDownloadUrl(url: String): MyDriveDetailResponse {
        val params: Map<String, String> = mutableMapOf()
        val requestMethod = PassThruRequester.REQUEST_METHOD.GET
        return withContext(AppDispatchers.io()) {
            val response =
                webService.parameters.requester.synchronousRequest(requestMethod, java.net.URLDecoder.decode(url, "UTF-8"),
                    params, null, null, false)
            if (response == null) {
                throw NetworkException(-1)
            }
            // For example, 200 parses the body, 401 throws NotAuthorizedException, 422 throws
            // AppServerResponseException, and 500 throws NetworkException(500).
            when (response.httpCode / 100 * 100) {
                200 -> {
                    val errorInfo = "Drive Detail API"
                    CLog.d(
                        "WebService", errorInfo + " - Response Code : " + response.httpCode + " Response : " + response.response
                    )

                    webService.parameters.gson.fromJson(
                        response.response,
                        MyDriveDetailResponse::class.java
                    )
                }
                400 -> {
                    val errorInfo = "Drive Detail API"
                    val e: AppServerResponseException
                    if (response.httpCode == 401) {
                        e = NotAuthorizedException(
                            response.httpCode,
                            errorInfo,
                            response.response
                        )
                    } else {
                        e = try {
                            // Only errorCode is taken from the parsed error body; the full text is
                            // still attached as the exception's last argument.
                            val appErrorInfo = webService.parameters.gson.fromJson(
                                response.response,
                                GeminiAppServerResponseException::class.java
                            )
                            AppServerResponseException(
                                response.httpCode,
                                appErrorInfo?.errorCode,
                                null,
                                errorInfo,
                                response.response
                            )
                        } catch (e: JsonParseException) {
                            CLog.w(
                                "WebService",
                                "$errorInfo - Failed to parse exception $e"
                            )
                            AppServerResponseException(
                                response.httpCode,
                                null,
                                null,
                                errorInfo,
                                null
                            )
                        }
                    }
                    CLog.w("WebService", "$errorInfo - Exception $e")
                    throw e
                }
                else -> {
                    val errorInfo = "Drive Detail API"
                    // The url logged here is the caller's original string, not the decoded one
                    // that was actually sent.
                    CLog.w("WebService", "$errorInfo - " + response.httpCode + " error " + url + " " + params)
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }
}
