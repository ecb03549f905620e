package com.talvario.mobilesdk.core.internal.network

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager
import com.talvario.mobilesdk.core.internal.IdProvider
import com.talvario.mobilesdk.core.internal.StringSuffixUtils
import com.talvario.mobilesdk.core.internal.TokenSource
import com.talvario.mobilesdk.core.internal.network.common.interceptor.HeaderInterceptor
import dagger.Module
import dagger.Provides
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The core's base HTTP client, which adds the common headers, and the Retrofit instances on it.
 */
@Module
internal object NetworkModule {
    @Provides
    fun provideNetworkInterceptor(
        configuration: CmtCoreConfiguration,
        appInfoManager: AppInfoManager,
        versionInfo: TokenSource,
        localeInfo: IdProvider,
    ): HeaderInterceptor = HeaderInterceptor(configuration, appInfoManager, versionInfo, localeInfo)

    /**
     * Builds on the app's base client when it gives one; pins the server's keys when pinning is on.
     */
    @Provides
    fun provideOkHttpClient(
        configuration: CmtCoreConfiguration,
        headerInterceptor: HeaderInterceptor,
    ): OkHttpClient {
        val builder = configuration.baseHttpClient?.newBuilder() ?: OkHttpClient.Builder()
        val pinning = configuration.certificatePinningConfig
        if (pinning.enabled && pinning.publicKeyHashes.isNotEmpty()) {
            val host = configuration.serverUrl.toHttpUrl().host
            val pins = pinning.publicKeyHashes.map { if (it.startsWith("sha256/")) it else "sha256/$it" }
            builder.certificatePinner(CertificatePinner.Builder().add(host, *pins.toTypedArray()).build())
        }
        return builder.addInterceptor(headerInterceptor).build()
    }

    /**
     * The server URL is the base; a missing final "/" is added, as Retrofit needs it.
     */
    @Provides
    fun provideRetrofit(
        configuration: CmtCoreConfiguration,
        client: OkHttpClient,
        converterFactory: Converter.Factory,
    ): Retrofit = Retrofit.Builder()
        .baseUrl(StringSuffixUtils.appendIfMissing(configuration.serverUrl, '/'))
        .client(client)
        .addConverterFactory(converterFactory)
        .build()

    /**
     * The same Retrofit set-up on another client.
     */
    @Provides
    fun provideService(client: OkHttpClient, retrofit: Retrofit): Retrofit =
        retrofit.newBuilder().client(client).build()
}
