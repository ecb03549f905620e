/*
 * Builds an OkHttpClient whose single interceptor adds API key, device ID, version and locale
 * headers to every outgoing request.
 */
package com.talvario.sdk

import com.talvario.sdk.types.Configuration
import okhttp3.OkHttpClient
import java.util.Locale

internal object CmtOkHttpClientImpl {
    internal fun create(
        configuration: Configuration,
        userManager: UserManager
    ): OkHttpClient = OkHttpClient.Builder().addInterceptor {
        it.request().newBuilder()
            .addHeader("X-Cmt-Api-Key", configuration.apiKey)
            .addHeader("X-Cmt-Deviceid", configuration.deviceID)
            .addHeader("X-Cmt-Version", "${configuration.appVersion}/android/${configuration.sdkVersion}")
            .addHeader("X-Cmt-Locale", Locale.getDefault().toString())
            .apply {
                // The session ID is read on each request rather than when the client is built, so
                // requests carry the current session. An empty ID leaves the header off.
                userManager.getSecretsProvider().getSessionId().also { sessionId ->
                    if (sessionId.isNotEmpty()) {
                        addHeader("X-Cmt-Session-id", sessionId)
                    }
                }
            }
            .build()
            .let { newRequest -> it.proceed(newRequest) }
    }.build()
}
