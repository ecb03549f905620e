/*
 * Implements the SensorEngine API on top of a process-wide AppComponent kept in
 * SensorEngineHolder. initialize must run first. On its first call it registers the logger,
 * records SDK versions, builds the internal configuration, and publishes the component to
 * SensorEngineHolder and EngineGlobals. It then takes the reader's TrackingDataSources as engine
 * and launches its one-time collection. Every other public member calls ensureInitialized, which
 * throws while engine is null, and then delegates to one of engine's data sources.
 */
package com.dratetec.mobilesdk.sensorengine.tminternal

import android.content.Context
import app.sensing.CrashManager
import app.sensing.EngineMode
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import app.sensing.AppComponent
import app.sensing.EngineGlobals
import app.sensing.ForegroundNotificationConfig
import app.sensing.InternalEngineConfiguration
import app.sensing.Logger
import app.sensing.MetricsHolder
import app.sensing.MetricsRegistry
import app.sensing.NotificationBuilders
import app.sensing.SensorEngineHolder
import app.sensing.TrackingDataSources

/**
 * Implementation of the SensorEngine API.
 */
internal class SensorEngineImpl : SensorEngine {
    // This factory builds the configuration that the sensor engine uses internally
    // from the public configuration.
    private val engineConfigurationFactory =
        MetricsHolder()

    /**
     * Null until initialize finishes. It acts both as the once-only guard for initialize and as
     * the readiness flag that ensureInitialized checks.
     */
    private var engine: TrackingDataSources? = null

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
        // Once engine is set, later calls are ignored entirely, including their logger, client and
        // configuration.
        if (engine == null) {
            initLogger(logger)
            initSdkVersions(sdkVersions)
            // The configuration is built before the component because the component takes it as an
            // argument. A validation failure therefore throws before anything is published.
            val internalEngineConfiguration =
                createInternalEngineConfiguration(
                    context,
                    sensorEngineConfiguration,
                )
            // Only the application context is kept, so the long-lived component holds no reference
            // to the caller's activity or service.
            SensorEngineHolder._sensorEngineComponent =
                AppComponent(
                    context = context.applicationContext,
                    httpClient = httpClient,
                    idProvider = idProvider,
                    internalEngineConfiguration = internalEngineConfiguration,
                    networkErrorExtractor = networkErrorExtractor,
                    sdkVersions = sdkVersions,
                    sdkConfiguration = sdkConfiguration,
                )
            EngineGlobals.engineComponent = SensorEngineHolder._sensorEngineComponent!!
            // This must come after the component is published, because it reads the previous
            // process's exit info through the component's client provider.
            logSdkInitialization(sensorEngineConfiguration)

            engine = SensorEngineHolder._sensorEngineComponent!!.reader.get()
            // GlobalScope means initialize returns without waiting for collectOnce, and the
            // coroutine is tied to no caller's lifecycle.
            GlobalScope.launch {
                engine!!.collectOnce()
            }

            // Register the component's recorder with the metrics publisher.
            MetricsRegistry.metricPublisher.listeners.add(
                SensorEngineHolder._sensorEngineComponent!!.timedStore.get()!!,
            )
        }
    }

    /**
     * Copies the base URL, playback mode, engine mode and upload settings from the public
     * configuration. It fixes the foreground notification with a minimum pause period of 100 and
     * turns the three feature flags off.
     */
    private fun createInternalEngineConfiguration(
        applicationContext: Context,
        sensorEngineConfiguration: SensorEngineConfig,
    ) = with(engineConfigurationFactory) {
        // Validation runs first, so an invalid configuration throws before the notification is
        // built.
        sensorEngineConfiguration.validate()
        InternalEngineConfiguration(
            baseUrl = sensorEngineConfiguration.baseUrl,
            internalNotificationConfiguration =
                ForegroundNotificationConfig(
                    minimumPausePeriod = 100,
                    notification =
                        NotificationBuilders.buildForegroundNotification(
                            applicationContext = applicationContext,
                            sensorServiceConfig = null,
                        ),
                ),
            noLoEnabled = false,
            etEnabled = false,
            enableExperimentalSemlAlgorithms = false,
            playbackMode = sensorEngineConfiguration.playbackMode,
            sensorEngineMode = sensorEngineConfiguration.sensorEngineMode,
            sensorEngineUploadConfiguration =
                sensorEngineConfiguration.sensorEngineUploadConfiguration,
        )
    }

    private fun ensureInitialized() {
        // check throws IllegalStateException with this message whenever engine is still null.
        check(engine != null) {
            "The Northwind Sensor Engine has not been initialized!"
        }
    }

    /**
     * Produces a readable mode label for the init log, where the OneCmtMode label includes its
     * runStateMachine flag. The when has no else branch, so each new EngineMode subtype must be
     * added here.
     */
    private fun getPretty(mode: EngineMode): String =
        when (mode) {
            is EngineMode.OneCmtMode -> "Contoso(runStateMachine=${mode.runStateMachine})"
            EngineMode.TrueMotionMode -> "Northwind"
        }

    private fun initSdkVersions(sdkVersions: SdkVersions) {
        // These fixed versions are recorded only on a first initialization.
        sdkVersions.addVersion(name = "sensor_engine", version = "5.3.0")
        sdkVersions.addVersion(name = "pablo", version = "3.2.0")
        sdkVersions.addVersion(name = "filter_engine", version = "1.4.3783")
    }

    private fun initLogger(sensorEngineLogger: LoggerSink) {
        // The sink is appended to the shared listener list, so every log from this point in
        // initialize onward reaches it.
        Logger.delegate.listeners.add(sensorEngineLogger)
    }

    private fun logSdkInitialization(sensorEngineConfiguration: SensorEngineConfig) {
        val logValues =
            mutableMapOf(
                "sensor_engine_mode" to getPretty(sensorEngineConfiguration.sensorEngineMode),
            )

        // Null when there is no previous exit info, in which case only the engine mode is logged.
        val lastExitReason = SensorEngineHolder._sensorEngineComponent!!.clientProvider.get().oldProcessExitInfo

        // Log the reason that the process died, if any.
        lastExitReason?.let {
            logValues["last_process_exit_reason"] = it.reason
            logValues["last_process_exit_description"] = it.description
            // The timestamp is converted to text because the map was inferred as String to String.
            logValues["last_process_exit_timestamp"] = it.timestamp.toString()
        }
        Logger.logDebug("SensorEngineImpl", "Sensor Engine initialized", logValues, null)
    }

    override suspend fun enableSensorEngine(activate: Boolean) {
        ensureInitialized()

        // ensureInitialized above throws before this line is reached when initialize has not run.
        engine!!.setActive(activate)
    }

    /**
     * This is resolved once, on first access. If ensureInitialized throws, lazy caches nothing and
     * the next access checks again. After that, the cached value is returned without further
     * checks.
     */
    override val crashManager: CrashManager by lazy {
        ensureInitialized()

        engine!!.locationDataSource
    }

    /**
     * Uses the same lazy pattern as crashManager; each property below maps to a different data
     * source of engine.
     */
    override val permissionsManager: PermissionsManager by lazy {
        ensureInitialized()

        engine!!.activityDataSource
    }

    override val recordingManager: RecordingManager by lazy {
        ensureInitialized()

        engine!!.phoneDataSource
    }

    override val sensorRecorder: SensorRecorder by lazy {
        ensureInitialized()

        engine!!.bluetoothDataSource
    }

    override val hardBrakeDetector: HardBrakeDetector2 by lazy {
        ensureInitialized()

        engine!!.wifiDataSource
    }

    override val filterEngineManager: FilterEngineManager by lazy {
        ensureInitialized()

        engine!!.audioDataSource
    }

    override val tickFileUploadManager: TickFileUploadManager by lazy {
        ensureInitialized()

        engine!!.networkDataSource
    }

    override val manualStateManager: ManualStateManager by lazy {
        ensureInitialized()

        engine!!.batteryDataSource
    }

    override val sensorPlayback: SensorPlayback by lazy {
        ensureInitialized()

        engine!!.timeDataSource
    }
}
