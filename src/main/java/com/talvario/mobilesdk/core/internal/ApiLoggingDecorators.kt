/*
 * Wraps three SDK services in logging decorators, each receiving a Logger created from the factory
 * under a fixed tag, so callers get back the same interface type they passed in.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager
import com.talvario.mobilesdk.core.internal.apilog.ApiLoggingAppInfoManager
import com.talvario.mobilesdk.core.internal.apilog.ApiLoggingAuthenticationManager
import com.talvario.mobilesdk.core.internal.apilog.RedactingSessionApi
import kotlinx.coroutines.CoroutineScope

internal object ApiLoggingDecorators {
    fun decorateAppInfoManager(
        delegate: AppInfoManager,
        apiLogger: ApiLoggerFactory,
    ): AppInfoManager = ApiLoggingAppInfoManager(
        delegate = delegate,
        apiLogger = apiLogger.createLogger(tag = "API.AppInfoManager"),
    )

    /**
     * Besides the StringCipher passed as piiRedacter, this decorator alone also takes a
     * CoroutineScope, which it passes through unchanged.
     */
    fun decorateAuthenticationManager(
        delegate: AuthenticationManager,
        apiLogger: ApiLoggerFactory,
        piiRedacter: StringCipher,
        scope: CoroutineScope,
    ): AuthenticationManager = ApiLoggingAuthenticationManager(
        delegate = delegate,
        apiLogger = apiLogger.createLogger(tag = "API.AuthenticationManager"),
        piiRedacter = piiRedacter,
        scope = scope,
    )

    /**
     * Takes and returns an EventUploader, wrapping it in RedactingSessionApi with the cipher and
     * the API.SessionActivator tag.
     */
    fun decorateSessionActivator(
        delegate: EventUploader,
        apiLogger: ApiLoggerFactory,
        piiRedacter: StringCipher,
    ): EventUploader = RedactingSessionApi(
        delegate = delegate,
        apiLogger = apiLogger.createLogger(tag = "API.SessionActivator"),
        piiRedacter = piiRedacter,
    )
}
