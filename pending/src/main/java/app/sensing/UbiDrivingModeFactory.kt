package app.sensing

import kotlin.time.Duration.Companion.seconds

internal class UbiDrivingModeFactory(
    private val sensorChecker: PermissionStatus,
    private val currentConfigProvider: CollectorProvider,
) {
    /**
     * Builds the UBI_DRIVING mode. Whether params are fully enabled decides both the
     * high-frequency configuration and the recording frequency, so the two stay consistent.
     */
    fun buildMode(params: StateConfigParams): ConfiguredState {
        val currentConfig = currentConfigProvider.collector()
        // LinkedHashSet keeps insertion order, so the high-frequency configuration, when present,
        // comes first. Equal configurations collapse into one entry.
        val configurations: MutableSet<BaseSizedConfiguration> = LinkedHashSet()
        if (params.isFullyEnabled()) {
            configurations.add(HighFrequencySensorConfiguration(50.0))
        }
        // Durations here are in milliseconds. For example, 30 seconds becomes 30000 for the
        // start/stop lock and 60 seconds becomes 60000 for Wi-Fi info.
        configurations.addAll(
            arrayOf<BaseSizedConfiguration>(
                ActivityRecognitionConfiguration(),
                BluetoothConfiguration(
                    target = 0,
                ),
                MechanismConfiguration,
                LocationConfiguration(),
                MagnetometerConfiguration(
                    frequency = 9.0,
                ),
                SamplingConfig(
                    minimumApiCapable = true
                ),
                PressureConfiguration(
                    frequency = 50.0,
                ),
                QuaternionRotationConfig(
                    frequency = 9.0,
                ),
                ScreenConfiguration(
                    minimumApiCapable = true
                ),
                ZeroDelayPolicy,
                UserAccelerationConfiguration(
                    frequency = 9.0,
                ),
                FilterConfig(
                    duration = 10L,
                ),
                UiTupleConfiguration(
                    duration = 10L,
                ),
                IntervalConfiguration(10L),
                BatteryConfiguration(15),
                DefaultSettings,
                StartStopTupleConfiguration(lockDuration = 30.seconds.inWholeMilliseconds),
                LocationTupleConfiguration(target = 0),
                ActivityTupleConfig(false),
                UserActivityTupleConfig(distanceChangeThreshold = 0.1),
                WifiInfoTupleConfiguration(60.seconds.inWholeMilliseconds),
                WifiScanListTupleConfiguration(target = 0)
            )
        )

        // Order matters here. Configurations are filtered against the current collector config,
        // then adjusted by it, and only then checked against sensorChecker.
        val filteredConfigs = configurations
            .filterByConfiguration(currentConfig)
            .applyConfiguration(currentConfig)
            .filterSensors(sensorChecker)

        // Recording frequency is 50.0 when fully enabled and 9.0 otherwise. This matches whether
        // the 50.0 high-frequency sensor configuration was added above.
        val stateConfigs = setOf(
            StateTimeoutConfiguration(
                frequency = 50f,
                parseDataWithoutConfig = true,
                stopEngineOnTimeout = false,
                emitDebugState = false,
                duration = 60L
            ),
            NoopRetryPolicy,
            SensorRecordingConfiguration(isDataCopyEnabled = true, isDataChunkingEnabled = true, frequency = 50.0.takeIf { params.isFullyEnabled() } ?: 9.0),
            PrimaryStateConfig,
            SecondaryStateConfig,
            DataFinalizationConfig(params.isFullyEnabled()),
            IdleState,
            StoppedState,
            ZeroConfig,
            FilterEngineConfiguration(1, true),
        )
        return ConfiguredState(
            name = "UBI_DRIVING",
            sizedConfigs = filteredConfigs,
            stateConfig = stateConfigs,
            modeConfigParams = params,
            enableBeforeStart = true,
            supportsRestart = true,
            usesBackground = true,
            stateTransition = UbiDrivingNextState(this)
        )
    }
}
