/*
 * Implements SyncRepository over a local cache DAO, a WebService pass-through requester and the
 * SDK UserManager. fetchLatest and sync forward straight to the DAO. clearCache fetches the
 * vehicle list over HTTP, turns failed status codes into exceptions and passes the first active
 * vehicle's tag MAC address to deleteByKey. waitForIdle fetches the profile and looks up its
 * account id only when purgeExpired yields nothing, blocking until the profile request ends.
 */
package com.talvario.gemini.data.repository

import com.talvario.gemini.data.model.entity.GeminiAppServerResponseException
import com.talvario.gemini.data.source.local.LocalCacheDao
import com.talvario.gemini.data.source.remote.NotAuthorizedException
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.types.VehiclesResponse
import com.talvario.gemini.types.utils.getActiveDriveScapeVehicles
import com.talvario.sdk.CLog
import com.talvario.sdk.OnNextObserver
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.types.NetworkException
import com.google.gson.JsonParseException
import app.util.AppDispatchers
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DeviceRepositoryImpl constructor(
    private val userManager: UserManager,
    private val deviceDao: LocalCacheDao,
    private val webService: WebService
) : SyncRepository {

    override suspend fun fetchLatest() = deviceDao.purgeExpired()

    override suspend fun sync() = deviceDao.clearAll()

    override suspend fun clearCache() {
        val url = "/mobile/v3/get_vehicles_v2"
        val parameters = mutableMapOf<String, String>()
        // The request and the parsing run on the IO dispatcher.
        val requestVehicles = withContext(AppDispatchers.dispatchers.io()) {
            val method = PassThruRequester.REQUEST_METHOD.GET
            // A null result from the synchronous requester is reported as NetworkException with
            // code -1.
            val r = webService.parameters.requester.synchronousRequest(
                method, URLDecoder.decode(url, "UTF-8"), parameters, null, null, false
            ) ?: throw NetworkException(-1)
            // Integer division rounds the status down to its hundred, so 204 counts as success,
            // 404 as 400 and 503 as 500.
            if (r.httpCode / 100 * 100 != HttpURLConnection.HTTP_OK) {
                // Anything outside 2xx and 4xx, such as 302 or 503, is logged and thrown as
                // NetworkException carrying the exact code.
                if (r.httpCode / 100 * 100 != HttpURLConnection.HTTP_BAD_REQUEST) {
                    CLog.w("WebService", "${"GetVehicles"} - ${r.httpCode} error $url $parameters")
                    throw NetworkException(r.httpCode)
                } else {
                    val exception = if (r.httpCode == 401) {
                        NotAuthorizedException(r.httpCode, "GetVehicles", r.response)
                    } else {
                        // Other 4xx bodies are parsed only to pick out an error code for
                        // AppServerResponseException, and a null parse result leaves that code
                        // null.
                        try {
                            // This throws JsonParseException when it cannot parse the incoming JSON
                            val e = webService.parameters.gson
                                .fromJson(r.response, GeminiAppServerResponseException::class.java)
                            AppServerResponseException(
                                r.httpCode,
                                e?.errorCode,
                                null,
                                "GetVehicles",
                                r.response
                            )
                        } catch (je: JsonParseException) {
                            CLog.w("WebService", "${"GetVehicles"} - Failed to parse exception $je")
                            // When the body is not valid JSON, both the error code and the raw
                            // body are left out of the exception.
                            AppServerResponseException(
                                r.httpCode,
                                null,
                                null,
                                "GetVehicles",
                                null
                            )
                        }
                    }

                    CLog.w("WebService", "${"GetVehicles"} - Exception $exception")
                    throw exception
                }
            }

            CLog.d(
                "WebService",
                "${"GetVehicles"} - Response Code : ${r.httpCode} Response : ${r.response}"
            )

            webService.parameters.gson
                .fromJson(r.response, VehiclesResponse::class.java)
        }

        val vehicles = requestVehicles.getActiveDriveScapeVehicles()
        CLog.v("DeviceRepository", "Received vehicles $vehicles")
        // Only the first active vehicle's tag MAC address goes to deleteByKey, and with no active
        // vehicles nothing is deleted.
        vehicles.firstOrNull()?.let { deviceDao.deleteByKey(it.tag_mac_address) }
    }

    override suspend fun waitForIdle() {
        if (deviceDao.purgeExpired().isEmpty()) {
            // No account id stored yet: load the profile and save its account id
            val latch = CountDownLatch(1)
            val sent = userManager.getProfile(object : OnNextObserver<CoreProfile>() {
                override fun onNext(coreProfile: CoreProfile) {
                    // runBlocking holds the callback thread until findByKey finishes, so the latch
                    // is released only after the lookup.
                    runBlocking {
                        (deviceDao.findByKey(coreProfile.accountId))
                    }
                    latch.countDown()
                }

                override fun onError(e: Throwable) {
                    // A failed profile request still releases the waiter, ending the wait without
                    // a lookup.
                    super.onError(e)
                    latch.countDown()
                }

                override fun onComplete() {
                    latch.countDown()
                }
            })
            CLog.i("DeviceRepository", "saveAccountId: waiting")
            // This blocks the calling thread until the request ends (onNext, onError or
            // onComplete). A request that was not sent (signed out) is not waited for.
            if (sent) latch.await()
            CLog.i("DeviceRepository", "saveAccountId: complete")
        }
    }

    companion object
}
