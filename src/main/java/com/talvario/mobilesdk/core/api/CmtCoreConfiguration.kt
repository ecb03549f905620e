package com.talvario.mobilesdk.core.api

import okhttp3.OkHttpClient

/**
 * Configuration object for the CMT core module.
 *
 * @param applicationId the application id.
 * @param applicationVersion the application version.
 * @param apiKey the API key.
 * @param serverUrl the server URL.
 * @param baseHttpClient the base HTTP client.
 * @param certificatePinningConfig the certificate pinning configuration.
 */
public data class CmtCoreConfiguration @JvmOverloads constructor(
    val applicationId: String? = null,
    val applicationVersion: String? = null,
    val apiKey: String,
    val serverUrl: String,
    val baseHttpClient: OkHttpClient? = null,
    val certificatePinningConfig: CmtCertificatePinningConfig = CmtCertificatePinningConfig()
)
