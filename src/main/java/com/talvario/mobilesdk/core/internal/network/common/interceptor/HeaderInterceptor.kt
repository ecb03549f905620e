package com.talvario.mobilesdk.core.internal.network.common.interceptor

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.internal.IdProvider
import com.talvario.mobilesdk.core.internal.TokenSource
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds common headers required for the CMT platform to all outgoing requests.
 *
 * Headers added:
 * - X-Cmt-Api-Key: The API key for authentication
 * - X-Cmt-Deviceid: Unique device identifier (from AppInfoManager)
 * - X-Cmt-Version: SDK version information
 * - X-Cmt-Locale: Current device locale
 */
class HeaderInterceptor(
    private val coreConfiguration: CmtCoreConfiguration,
    private val appInfoManager: AppInfoManager,
    private val versionInfo: TokenSource,
    private val localeInfo: IdProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // intercept is not a suspend function, so this blocks the OkHttp calling thread until the
        // device id is available.
        val deviceId = runBlocking { appInfoManager.deviceId() }

        // header() replaces any existing value with the same name, so these four always override
        // headers set by the caller.
        val newRequest = originalRequest.newBuilder()
            .header("X-Cmt-Api-Key", coreConfiguration.apiKey)
            .header("X-Cmt-Deviceid", deviceId)
            .header("X-Cmt-Version", versionInfo.getToken())
            .header("X-Cmt-Locale", localeInfo.getId())
            .build()

        return chain.proceed(newRequest)
    }
}
