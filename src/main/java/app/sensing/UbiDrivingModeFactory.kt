/*
 * Builds the UBI_DRIVING state: a driving, wakeful, foreground ConfiguredState whose collector
 * configurations come from a fixed list narrowed by the current collector settings and the
 * available sensors, whose processor configurations are a fixed set, and whose next-state function
 * is UbiDrivingNextState. The only input that changes the fixed parts is params.isFullyEnabled(),
 * which adds a high-frequency sensor configuration and raises the recording rate.
 */
package app.sensing

import app.sensing.AudioStateConfiguration as IntervalConfiguration
import app.sensing.BgDefaultState.INSTANCE as PrimaryStateConfig
import app.sensing.CollectorStateConfig as SecondaryStateConfig
import app.sensing.DefaultSettings.INSTANCE as DefaultSettings
import app.sensing.IdleState.INSTANCE as IdleState
import app.sensing.LocationEvent as HighFrequencySensorConfiguration
import app.sensing.NoArgFunction.INSTANCE as MechanismConfiguration
import app.sensing.NoopRetryPolicy.instance as NoopRetryPolicy
import app.sensing.PabloConfiguration as SensorRecordingConfiguration
import app.sensing.PhoneConfiguration as SamplingConfig
import app.sensing.StoppedState.INSTANCE as StoppedState
import app.sensing.TelephoneTupleConfiguration as FilterConfig
import app.sensing.ZeroConfig.INSTANCE as ZeroConfig
import app.sensing.ZeroDelayPolicy.instance as ZeroDelayPolicy
import kotlin.time.Duration.Companion.seconds

internal class UbiDrivingModeFactory(
    private val sensorChecker: PermissionStatus,
    private val currentConfigProvider: CollectorProvider,
) {
    fun buildMode(params: StateConfigParams): ConfiguredState {
        // Read once per build so that the filtering steps below all use the same collector
        // settings.
        val currentConfig = currentConfigProvider.collector()
        // LinkedHashSet keeps insertion order and drops entries equal to one already added.
        val configurations: MutableSet<BaseSizedConfiguration> = LinkedHashSet()
        if (params.isFullyEnabled()) {
            // Added first and only when fully enabled; otherwise it is absent from the collector
            // list before filtering.
            configurations.add(HighFrequencySensorConfiguration(50.0))
        }
        configurations.addAll(
            arrayOf<BaseSizedConfiguration>(
                ActivityRecognitionConfiguration(false, 3),
                BluetoothConfiguration(
                    0,
                ),
                MechanismConfiguration,
                LocationConfiguration(0.0, 0, 0.0, 0.0, 511),
                MagnetometerConfiguration(
                    9.0,
                ),
                SamplingConfig(
                    true, 6
                ),
                PressureConfiguration(
                    50.0,
                ),
                QuaternionRotationConfig(
                    9.0,
                ),
                ScreenConfiguration(
                    true, 6
                ),
                ZeroDelayPolicy,
                UserAccelerationConfiguration(
                    9.0,
                ),
                FilterConfig(
                    10L,
                ),
                UiTupleConfiguration(
                    10L,
                ),
                IntervalConfiguration(10L),
                BatteryConfiguration(15),
                DefaultSettings,
                StartStopTupleConfiguration(30.seconds.inWholeMilliseconds),
                LocationTupleConfiguration(0),
                ActivityTupleConfig(false),
                UserActivityTupleConfig(0.1),
                WifiInfoTupleConfiguration(60.seconds.inWholeMilliseconds),
                WifiScanListTupleConfiguration(0)
            )
        )

        // Order matters: entries are first filtered and adjusted against the current settings, and
        // only the survivors are checked against sensorChecker.
        val filteredConfigs = configurations
            .filterByConfiguration(currentConfig)
            .applyConfiguration(currentConfig)
            .filterSensors(sensorChecker)

        // These processor configurations are not filtered by settings or sensors. The recording
        // configuration takes 50.0 when fully enabled and 9.0 otherwise, so isFullyEnabled() false
        // gives SensorRecordingConfiguration(9.0, true, true, 3326).
        val stateConfigs = setOf(
            StateTimeoutConfiguration(
                50f,
                true,
                false,
                false,
                60L, 16
            ),
            NoopRetryPolicy,
            SensorRecordingConfiguration(50.0.takeIf { params.isFullyEnabled() } ?: 9.0, true, true, 3326),
            PrimaryStateConfig,
            SecondaryStateConfig,
            DataFinalizationConfig(params.isFullyEnabled()),
            IdleState,
            StoppedState,
            ZeroConfig,
            FilterEngineConfiguration(1, true),
        )
        // Passing this lets the transition function keep a reference to the factory that built the
        // state.
        return ConfiguredState(
            stateName = "UBI_DRIVING",
            collectorConfigurations = filteredConfigs,
            processorConfigurations = stateConfigs,
            stateConfigParams = params,
            driving = true,
            wakeful = true,
            foreground = true,
            nextState = UbiDrivingNextState(this)
        )
    }
}
