/*
 * Builds a user agent string of the form applicationVersion/android/sdkVersion and hands it out as
 * the token. The string is built only once, on the first getToken call, so later changes to its
 * sources are not seen.
 */
package com.talvario.mobilesdk.core.internal.util

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration
import com.talvario.mobilesdk.core.internal.BaseUrlProvider
import com.talvario.mobilesdk.core.internal.KeyValueStore
import com.talvario.mobilesdk.core.internal.TokenSource

internal class UserAgentProvider(
    private val configuration: CmtCoreConfiguration,
    private val sdkVersionName: String,
    private val packageInfo: BaseUrlProvider,
    private val sdkVersions: KeyValueStore,
) : TokenSource {

    private fun buildUserAgent(): String {
        val applicationVersion = configuration.applicationVersion ?: packageInfo.baseUrl
        // A stored "c-sdk" value takes priority over the SDK version name passed in.
        val cSdkVersion = sdkVersions.all[C_SDK_VERSION_KEY] ?: sdkVersionName
        return "$applicationVersion/android/$cSdkVersion"
    }

    private val userAgent by lazy {
        buildUserAgent()
    }

    override fun getToken(): String = userAgent

    private companion object {
        private const val C_SDK_VERSION_KEY = "c-sdk"
    }
}
