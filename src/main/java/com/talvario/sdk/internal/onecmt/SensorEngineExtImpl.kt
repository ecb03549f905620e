/*
 * Wraps a SensorEngine, delegates its engine members to it and adds an observable enabled flag.
 * enableSensorEngine forwards to the wrapped engine first and only then records the value in a
 * state flow. getEnabled exposes that flow read-only to collectors. The manager properties are
 * getters, so each read goes to the wrapped engine rather than to a reference cached here.
 */
package com.talvario.sdk.internal.onecmt

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.sensing.CrashManager
import app.sensing.FilterEngineManager
import app.sensing.HardBrakeDetector2
import app.sensing.IdProvider
import app.sensing.LoggerSink
import app.sensing.ManualStateManager
import app.sensing.NetworkErrorExtractor
import app.sensing.PermissionsManager
import app.sensing.RecordingManager
import app.sensing.SdkConfiguration
import app.sensing.SdkVersions
import app.sensing.SensorEngine
import app.sensing.SensorEngineConfig
import app.sensing.SensorPlayback
import app.sensing.SensorRecorder
import app.sensing.TickFileUploadManager
import okhttp3.OkHttpClient

internal class SensorEngineExtImpl(private val sensorEngine: SensorEngine): SensorEngineExt, SensorEngine {

    override val crashManager: CrashManager
        get() = sensorEngine.crashManager

    /**
     * Passes every argument straight through in the same order; the wrapper adds no setup of its
     * own.
     */
    override fun initialize(
        context: Context,
        httpClient: OkHttpClient,
        idProvider: IdProvider,
        logger: LoggerSink,
        sensorEngineConfiguration: SensorEngineConfig,
        networkErrorExtractor: NetworkErrorExtractor,
        sdkVersions: SdkVersions,
        sdkConfiguration: SdkConfiguration,
    ) {
        sensorEngine.initialize(
            context, httpClient, idProvider, logger, sensorEngineConfiguration, networkErrorExtractor, sdkVersions, sdkConfiguration)
    }

    /**
     * Starts false and changes only through enableSensorEngine, whatever state the wrapped engine
     * was in when it was created.
     */
    private val enabledState = MutableStateFlow(false)

    override suspend fun enableSensorEngine(enabled: Boolean) {
        sensorEngine.enableSensorEngine(enabled)
        // Set only after the engine call returns, so if that call throws, the flag keeps its
        // previous value. Setting the same value twice emits nothing new to collectors.
        enabledState.value = enabled
    }

    /**
     * asStateFlow hides the mutable type, so enableSensorEngine is the only writer. New collectors
     * receive the current value at once.
     */
    override fun getEnabled(): Flow<Boolean> =
        enabledState.asStateFlow()

    override val permissionsManager: PermissionsManager
        get() = sensorEngine.permissionsManager
    override val recordingManager: RecordingManager
        get() = sensorEngine.recordingManager

    override val sensorRecorder: SensorRecorder
        get() = sensorEngine.sensorRecorder

    override val hardBrakeDetector: HardBrakeDetector2
        get() = sensorEngine.hardBrakeDetector

    override val filterEngineManager: FilterEngineManager
        get() = sensorEngine.filterEngineManager

    override val tickFileUploadManager: TickFileUploadManager
        get() = sensorEngine.tickFileUploadManager

    override val manualStateManager: ManualStateManager
        get() = sensorEngine.manualStateManager

    override val sensorPlayback: SensorPlayback
        get() = sensorEngine.sensorPlayback
}
