/*
 * Creates a concrete SensorEngineImpl and initializes it with the context, HTTP client, id
 * provider, logger, error extractor and version and SDK data captured at construction, plus a
 * configuration given per call. The engine comes back already initialized, so callers get it ready
 * for use without a separate initialize step.
 */
package com.talvario.sdk.internal.onecmt

import android.content.Context
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import app.sensing.IdProvider
import app.sensing.LoggerSink
import app.sensing.NetworkErrorExtractor
import app.sensing.SdkConfiguration
import app.sensing.SdkVersions
import app.sensing.SensorEngine
import app.sensing.SensorEngineConfig
import okhttp3.OkHttpClient

internal class SensorEngineFactoryImpl(
    private val context: Context,
    private val idProvider: IdProvider,
    private val okHttpClient: OkHttpClient,
    private val networkErrorExtractor: NetworkErrorExtractor,
    private val logger: LoggerSink,
    private val sdkVersions: SdkVersions,
    private val sdkConfiguration: SdkConfiguration
): SensorEngineFactory {

    /**
     * Each call creates a new engine instance. The calls share all other dependencies, and only
     * the configuration passed in differs between engines.
     */
    override fun createSensorEngine(sensorEngineConfiguration: SensorEngineConfig): SensorEngine =
        SensorEngineImpl().apply {
            initialize(
                context = context,
                httpClient = okHttpClient,
                idProvider = idProvider,
                logger = logger,
                sensorEngineConfiguration = sensorEngineConfiguration,
                networkErrorExtractor = networkErrorExtractor,
                sdkVersions = sdkVersions,
                sdkConfiguration = sdkConfiguration,
            )
        }
}
