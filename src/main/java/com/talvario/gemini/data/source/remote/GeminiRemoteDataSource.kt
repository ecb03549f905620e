/*
 * Runs the app's remote calls for incidents, video requests, video history and media URLs. Each
 * call is one blocking request, made through the requester of the injected WebService and run on
 * the IO dispatcher. Every method takes the same path: decode the URL, send one synchronous
 * request, then branch on the status class of the reply. A 2xx body is parsed by the WebService's
 * Gson into the method's return type. A 4xx becomes NotAuthorizedException for 401 and
 * AppServerResponseException otherwise, while a null reply or any other status class becomes
 * NetworkException. The class holds no state of its own besides the WebService reference.
 */
package com.talvario.gemini.data.source.remote

import app.util.AppDispatchers
import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.model.entity.RecentPanic
import com.talvario.gemini.data.model.response.DeletePanicResponse
import com.talvario.gemini.data.model.response.RecentPanicListResponse
import com.talvario.gemini.data.model.response.VideoHistoryResponse
import com.talvario.gemini.data.model.response.VideoRequestResponse
import com.talvario.sdk.CLog
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import java.net.URLDecoder
import kotlinx.coroutines.withContext

/**
 * Implements GeminiDownloadApi by turning each call into one HTTP exchange. The caller gets a
 * parsed response object, or an exception thrown out of the suspend call.
 */
class GeminiRemoteDataSource(
    private val webService: WebService
) : GeminiDownloadApi {


    /**
     * Sends a GET with an empty query map and parses the 2xx body with Gson as a String, so the
     * reply must be a JSON string or bare scalar. A JSON object or array body can't be read as a
     * String and makes fromJson throw, which this method doesn't catch.
     */
    override suspend fun getMediaUrl(
        url: String
    ): String {
        // withContext moves the blocking synchronousRequest onto the IO dispatcher and suspends
        // the caller meanwhile. The value of the when below, which is the parsed body, becomes the
        // method's result, since every other branch throws.
        return withContext(AppDispatchers.io) {
            // This label is used only in log lines and passed into the thrown exceptions, so a
            // failure names the call it came from.
            val httpRequest = "getHLSVideoMetaData"
            // The query map is empty because this endpoint takes everything from the URL. The same
            // map is printed in the error log of the else branch.
            val params = mutableMapOf<String, String>()
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            // A missing reply is reported as NetworkException(-1). Since -1 is not an HTTP status,
            // a caller can tell this case apart from a real server reply.
            if (response == null) {
                throw NetworkException(-1)
            }
            // Integer division keeps only the status class. 204 gives 2*100 = 200, 404 gives 400,
            // 302 gives 300 and 503 gives 500, and the last two fall to the else branch. A code of
            // -1 would give 0 and also land in else.
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    // Logs the status and the full body at debug level before parsing, so the raw
                    // reply is on record even if parsing then fails.
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    // This value is the branch's result and so the method's. Gson errors here are
                    // not caught, so a malformed 2xx body reaches the caller as the Gson
                    // exception, not as a NetworkException.
                    webService.parameters.gson.fromJson(
                        response.response,
                        String::class.java
                    )
                }

                // Any 4xx status builds exactly one exception, logs it, then throws it.
                400 -> {
                    val exception = when (response.httpCode) {
                        // 401 is the only 4xx code given its own type. It keeps the raw body
                        // unparsed, and the error JSON is never read for it.
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            // For every other 4xx code, such as 400, 403 or 404, the body is read
                            // as the server's error JSON to get an errorCode.
                            try {
                                // This inner value is just the parsed error body, not the
                                // exception that gets thrown. The safe call below turns a null
                                // parse result into a null errorCode.
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                // Carries the status, the server's errorCode or null, the label
                                // and the raw body. The third argument is null in every
                                // construction in this class.
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                // A body that isn't the expected error JSON lands here, for
                                // example plain text or HTML. The parse failure is logged, then
                                // replaced by a fallback rather than rethrown.
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                // The fallback keeps only the status and the label. The error code
                                // and the body are both null, so the unreadable body isn't carried
                                // further.
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    // Logged at warning level before the throw. The throw ends the withContext
                    // block, and the exception reaches whoever called getMediaUrl.
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    // Covers 1xx, 3xx, 5xx and any code outside 100..599. The log line prints the
                    // url parameter as received, before decoding, plus the query map.
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    // Only the status survives here; the body is not kept in this exception.
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * This is a GET whose query parameters come from the caller's formMap. The error handling
     * matches getMediaUrl.
     */
    override suspend fun getVideoRequestHistory(
        url: String,
        formMap: Map<String,String>
    ): VideoHistoryResponse {
        // The same IO-dispatcher pattern as getMediaUrl, with the result typed as
        // VideoHistoryResponse.
        return withContext(AppDispatchers.io) {
            val httpRequest = "getVideoRequestHistory"
            // formMap goes into the query-map slot as given, with nothing added. This differs from
            // getDownloadStatus, which builds its own map entry.
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                formMap,
                null,
                null,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    // The 2xx body must match VideoHistoryResponse. A mismatch in JSON shape
                    // throws out of the method unhandled.
                    webService.parameters.gson.fromJson(
                        response.response,
                        VideoHistoryResponse::class.java
                    )
                }

                400 -> {
                    // The 401 check comes before any parsing, so a 401 body is never read as error
                    // JSON.
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    // Here the log prints the caller's formMap, which is the map that was actually
                    // sent.
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $formMap"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * Sends a PATCH, not a DELETE, with an empty query map. The String named formMap goes in the
     * fifth argument, the slot the GET methods leave null. The 2xx body is parsed into
     * DeletePanicResponse.
     */
    override suspend fun deletePanic(
        url: String,
        formMap: String,
    ): DeletePanicResponse {
        return withContext(AppDispatchers.io) {
            // The label uses words with spaces rather than a method-style name. It appears
            // verbatim in logs and exceptions.
            val httpRequest = "Delete Incident"
            val params = mutableMapOf<String, String>()
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.PATCH,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                formMap,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            // The status split is the same as above: 200 or 204 parse the body, while 409 or 422
            // go to the 4xx branch.
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    webService.parameters.gson.fromJson(
                        response.response,
                        DeletePanicResponse::class.java
                    )
                }

                400 -> {
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    // This log prints the empty params map, not the formMap string that was sent
                    // in the request.
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * A GET with no query values and no fifth argument. The 2xx body is parsed as
     * RecentPanicListResponse, the list-typed reply, while getPanicDetail returns a single
     * RecentPanic.
     */
    override suspend fun getPanics(
        url: String
    ): RecentPanicListResponse {
        return withContext(AppDispatchers.io) {
            val httpRequest = "Get Incidents"
            // The empty map keeps the call's shape identical to getMediaUrl; all selection of
            // incidents comes from the URL.
            val params = mutableMapOf<String, String>()
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    // Any 2xx code is parsed the same way, so a 204 with an empty body still goes
                    // through fromJson.
                    webService.parameters.gson.fromJson(
                        response.response,
                        RecentPanicListResponse::class.java
                    )
                }

                400 -> {
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * Fetches one RecentPanic like getPanicDetail, but adds attribute_sets=mp4_videos to the query
     * map. The two share the label getGeminiDownloadIncident, so their log lines differ only in
     * the params printed.
     */
    override suspend fun getDownloadStatus(
        url: String
    ): RecentPanic {
        return withContext(AppDispatchers.io) {
            val httpRequest = "getGeminiDownloadIncident"
            // mutableMapOf infers MutableMap<String, String> from the single pair. This entry is
            // the only difference from getPanicDetail's request.
            val params = mutableMapOf(
                "attribute_sets" to "mp4_videos"
            )
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    // The reply is read as a single RecentPanic, the same type that
                    // reportDownloadError and getPanicDetail return.
                    webService.parameters.gson.fromJson(
                        response.response,
                       RecentPanic::class.java
                    )
                }

                400 -> {
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    // Unlike the empty-map methods, this log line shows the attribute_sets entry.
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * A POST with the formMap string in the fifth argument and an empty query map. A 2xx body
     * becomes a VideoRequestResponse.
     */
    override suspend fun requestVideo(
        url: String,
        formMap: String
    ): VideoRequestResponse {
        return withContext(AppDispatchers.io) {
            val httpRequest = "Video Request Incident"
            val params = mutableMapOf<String, String>()
            // Only the method value and the fifth argument differ from the GET calls; the sixth
            // argument stays false, as in every call here.
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.POST,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                formMap,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    // A 201 reply, like a 200, takes this branch, because 201 / 100 * 100 = 200.
                    webService.parameters.gson.fromJson(
                        response.response,
                        VideoRequestResponse::class.java
                    )
                }

                400 -> {
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    // params is always empty here, so this line shows the status and URL but not
                    // the posted string.
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * A PATCH that sends the formMap string and also the attribute_sets=mp4_videos query entry,
     * the only method doing both. The 2xx reply is read as a RecentPanic, the same type
     * getDownloadStatus returns.
     */
    override suspend fun reportDownloadError(
        url: String,
        formMap: String
    ): RecentPanic {
        return withContext(AppDispatchers.io) {
            // The label differs from the method's own name, so logs for this call show "Video
            // conversion request".
            val httpRequest = "Video conversion request"
            // This is the same query entry as in getDownloadStatus, so the returned RecentPanic is
            // requested with the same attribute set.
            val params = mutableMapOf(
                "attribute_sets" to "mp4_videos"
            )
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.PATCH,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                formMap,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    // A 2xx reply is parsed as a RecentPanic, so the caller receives the incident
                    // from the reply body.
                    webService.parameters.gson.fromJson(
                        response.response,
                        RecentPanic::class.java
                    )
                }

                400 -> {
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    // The log prints the attribute_sets map but not the formMap string sent in the
                    // body slot.
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }

    /**
     * A plain GET for one incident, read as a RecentPanic. It has the same label as
     * getDownloadStatus but no query entries.
     */
    override suspend fun getPanicDetail(
        url: String
    ): RecentPanic {
        return withContext(AppDispatchers.io) {
            val httpRequest = "getGeminiDownloadIncident"
            // The empty map is what separates this request from getDownloadStatus's, which sends
            // attribute_sets=mp4_videos.
            val params = mutableMapOf<String, String>()
            val response = webService.parameters.requester.synchronousRequest(
                PassThruRequester.REQUEST_METHOD.GET,
                URLDecoder.decode(url, "UTF-8"),
                params,
                null,
                null,
                false
            )
            if (response == null) {
                throw NetworkException(-1)
            }
            // For example, 200 parses, 401 throws NotAuthorizedException, 404 throws
            // AppServerResponseException and 500 throws NetworkException(500).
            when ((response.httpCode / 100) * 100) {
                200 -> {
                    CLog.d(
                        "WebService",
                        httpRequest + " - Response Code : ${response.httpCode} Response : ${response.response}"
                    )
                    webService.parameters.gson.fromJson(
                        response.response,
                        RecentPanic::class.java
                    )
                }

                400 -> {
                    val exception = when (response.httpCode) {
                        401 -> {
                            NotAuthorizedException(response.httpCode, httpRequest, response.response)
                        }

                        else -> {
                            try {
                                val exception = webService.parameters.gson.fromJson(
                                    response.response,
                                    GeminiAppServerResponseException::class.java
                                )
                                AppServerResponseException(
                                    response.httpCode,
                                    exception?.errorCode,
                                    null,
                                    httpRequest,
                                    response.response
                                )
                            } catch (e: JsonParseException) {
                                CLog.w("WebService", "$httpRequest - Failed to parse exception $e")
                                AppServerResponseException(
                                    response.httpCode,
                                    null,
                                    null,
                                    httpRequest,
                                    null
                                )
                            }
                        }
                    }
                    // A 404 for a missing incident takes this path, as an
                    // AppServerResponseException carrying the parsed errorCode when the body
                    // allows it.
                    CLog.w("WebService", "$httpRequest - Exception $exception")
                    throw exception
                }

                else -> {
                    CLog.w(
                        "WebService",
                        "$httpRequest - ${response.httpCode} error $url $params"
                    )
                    // The thrown NetworkException holds only the status code, for example 502.
                    throw NetworkException(response.httpCode)
                }
            }
        }
    }
}
