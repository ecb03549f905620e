/*
 * Builds three lazily created sets of data collectors from injected providers, and hands each
 * collector its matching configuration. It also pushes lifecycle state records through the state
 * collector's channel. None of the providers is called until its set is first read. emitState
 * reads primaryCollectors, so it forces that set to be built. The sets overlap by member, and each
 * set calls get() on its providers separately. Whether two sets hold the same instance therefore
 * depends on how those providers are scoped. applyConfig accepts exactly the collector types that
 * appear in the primary and secondary sets and rejects any other type.
 */
package app.sensing

import app.sensing.ActivityFlowSource as UserActivityTransitionTupleCollector
import app.sensing.ActivityRecognitionFlowFactory as UserActivityTupleCollector
import app.sensing.ActivityTupleConfig as UserActivityTransitionTupleConfig
import app.sensing.BatteryTriggerSensor as SignificantMotionCollector
import app.sensing.BluetoothScanSource as BluetoothCollector
import app.sensing.CarModeFlowSource as AndroidAutoStatusCollector
import app.sensing.ChannelFlowSource as ClientEventCollector
import app.sensing.CollectorStopFlowProvider as LocationTupleCollector
import app.sensing.ConfiguredDisplayFlowSource as ScreenCollector
import app.sensing.DefaultSettings as StateChangeConfiguration
import app.sensing.LocationEvent as SensorCollector2Configuration
import app.sensing.LocationFlowProvider as LocationCollector
import app.sensing.SamplingRateFlowProvider as ActivityRecognitionCollector
import app.sensing.ScreenStateConfigFlow as ScreenStateCollector
import app.sensing.SensorCollector2 as GravityCollector
import app.sensing.SensorDataCollector as QuaternionGameRotationCollector
import app.sensing.SensorDataMapper as MagnetometerCollector
import app.sensing.SensorDataSource as PhoneCollector
import app.sensing.SensorEventChannel as StateCollector
import app.sensing.SensorEventCollector as PressureCollector
import app.sensing.SensorEventCollector3 as GyroscopeCollector
import app.sensing.SensorEventConverter as UserAccelerationCollector
import app.sensing.SensorEventConverter3 as QuaternionRotationCollector
import app.sensing.SensorEventProcessor as AccelerometerCollector
import app.sensing.SensorFlowSource4 as TelephoneTupleCollector
import app.sensing.WifiDataSource as WifiInfoTupleCollector
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import javax.inject.Provider

/**
 * Aggregates the data collectors and applies their configurations.
 * The collectors are grouped into sets:
 * - Primary collectors: For primary data collection
 * - Secondary collectors: Tuple collectors
 * - Tertiary collectors
 */
internal class CollectorHub(
    accelerometerCollector: Provider<AccelerometerCollector>,
    activityRecognitionCollector: Provider<ActivityRecognitionCollector>,
    androidAutoStatusCollector: Provider<AndroidAutoStatusCollector>,
    audioStateCollector: Provider<AudioStateCollector>,
    batteryTupleCollector: Provider<BatteryTupleCollector>,
    bluetoothCollector: Provider<BluetoothCollector>,
    clientEventCollector: Provider<ClientEventCollector>,
    geofenceCollector: Provider<GeofenceCollector>,
    gravityCollector: Provider<GravityCollector>,
    gyroscopeCollector: Provider<GyroscopeCollector>,
    locationCollector: Provider<LocationCollector>,
    locationTupleCollector: Provider<LocationTupleCollector>,
    magnetometerCollector: Provider<MagnetometerCollector>,
    phoneCollector: Provider<PhoneCollector>,
    pressureCollector: Provider<PressureCollector>,
    quaternionGameRotationCollector: Provider<QuaternionGameRotationCollector>,
    quaternionRotationCollector: Provider<QuaternionRotationCollector>,
    screenCollector: Provider<ScreenCollector>,
    screenStateCollector: Provider<ScreenStateCollector>,
    significantMotionCollector: Provider<SignificantMotionCollector>,
    startStopTupleCollector: Provider<StartStopTupleCollector>,
    stateChangeCollector: Provider<StateChangeCollector>,
    stateCollector: Provider<StateCollector>,
    telephoneTupleCollector: Provider<TelephoneTupleCollector>,
    userAccelerationCollector: Provider<UserAccelerationCollector>,
    userActivityTransitionTupleCollector: Provider<UserActivityTransitionTupleCollector>,
    userActivityTupleCollector: Provider<UserActivityTupleCollector>,
    wifiInfoTupleCollector: Provider<WifiInfoTupleCollector>,
    wifiScanListTupleCollector: Provider<WifiScanListTupleCollector>
) {

        // Holds the 18 primary collectors. emitState depends on this set containing a
        // StateCollector. setOf drops elements that are equal to one already added, so the set
        // could hold fewer than 18 members if two providers return equal objects.
        val primaryCollectors by lazy {
            setOf<DataCollector<CollectorConfig>>(
                accelerometerCollector.get(),
                activityRecognitionCollector.get(),
                androidAutoStatusCollector.get(),
                bluetoothCollector.get(),
                clientEventCollector.get(),
                geofenceCollector.get(),
                gravityCollector.get(),
                gyroscopeCollector.get(),
                locationCollector.get(),
                magnetometerCollector.get(),
                phoneCollector.get(),
                pressureCollector.get(),
                quaternionGameRotationCollector.get(),
                quaternionRotationCollector.get(),
                screenCollector.get(),
                significantMotionCollector.get(),
                stateCollector.get(),
                userAccelerationCollector.get())
        }
        // Holds the 11 secondary collectors. Together with the 18 primary ones, these are the 29
        // types that applyConfig handles.
        val secondaryCollectors by lazy {
            setOf<DataCollector<CollectorConfig>>(
                audioStateCollector.get(),
                batteryTupleCollector.get(),
                locationTupleCollector.get(),
                screenStateCollector.get(),
                startStopTupleCollector.get(),
                stateChangeCollector.get(),
                telephoneTupleCollector.get(),
                userActivityTransitionTupleCollector.get(),
                userActivityTupleCollector.get(),
                wifiInfoTupleCollector.get(),
                wifiScanListTupleCollector.get())
        }

    /**
     * Set of tertiary collectors
     */
    val tertiaryCollectors by lazy {
        // Every member here comes from a provider already used by primaryCollectors. The exception
        // is locationTupleCollector, which comes from secondaryCollectors. Reading this set makes
        // those providers run again.
        setOf<DataCollector<CollectorConfig>>(
            quaternionGameRotationCollector.get(),
            quaternionRotationCollector.get(),
            userAccelerationCollector.get(),
            locationTupleCollector.get(),
            accelerometerCollector.get(),
            magnetometerCollector.get(),
            gravityCollector.get(),
            gyroscopeCollector.get(),
            pressureCollector.get())
    }

    // Must run in a coroutine, because the final send on the state collector's event channel is a
    // suspending call.
    suspend fun emitState(lifecycleEventTuple: ModeState) {
        // last() throws NoSuchElementException if primaryCollectors has no StateCollector. If
        // several members match, the last one in the set's iteration order is used.
        val stateCollector = primaryCollectors.filterIsInstance<StateCollector>().last()
        // Battery level, day timestamp and uptime are read from the state collector at the moment
        // of the call. The state label and trigger reason come from the passed ModeState.
        val stateData = StateData(
            batteryPct = stateCollector.batteryInfo.value,
            state = lifecycleEventTuple.newState.label,
            triggerReason = lifecycleEventTuple.transitionReason,
            timestamp = stateCollector.timeProvider.currentDay(),
            timestampProviderUptimeMs = MicrosConversions.toMillis(stateCollector.filterEngineTimeProvider),
        )
        stateCollector.eventChannel.send(stateData)
    }

    // Applies collector configuration to the appropriately typed collector
    fun applyConfig(collector: DataCollector<CollectorConfig>, configs: Set<CollectorConfig>) {
        // The first matching is-branch wins, so the branch order matters only if one collector
        // type is a subtype of another. Within a branch, filterIsInstance keeps only configs of
        // the expected type. firstOrNull then takes the first of those in set iteration order, or
        // null if there are none. A collector type not listed in any branch throws
        // IllegalStateException and leaves its stateFlow untouched.
        val config = when (collector) {
            is AccelerometerCollector -> configs.filterIsInstance<SensorCollector2Configuration>().firstOrNull()
            is ActivityRecognitionCollector -> configs.filterIsInstance<ActivityRecognitionConfiguration>().firstOrNull()
            is AndroidAutoStatusCollector -> configs.filterIsInstance<CarModeConfiguration>().firstOrNull()
            is AudioStateCollector -> configs.filterIsInstance<AudioStateConfiguration>().firstOrNull()
            is BatteryTupleCollector -> configs.filterIsInstance<BatteryConfiguration>().firstOrNull()
            is BluetoothCollector -> configs.filterIsInstance<BluetoothConfiguration>().firstOrNull()
            is ClientEventCollector -> configs.filterIsInstance<NoArgFunction>().firstOrNull()
            is GeofenceCollector -> configs.filterIsInstance<GeofenceConfiguration>().firstOrNull()
            is GravityCollector -> configs.filterIsInstance<GravityConfiguration>().firstOrNull()
            is GyroscopeCollector -> configs.filterIsInstance<GyroscopeConfiguration>().firstOrNull()
            is LocationCollector -> configs.filterIsInstance<LocationConfiguration>().firstOrNull()
            is LocationTupleCollector -> configs.filterIsInstance<LocationTupleConfiguration>().firstOrNull()
            is MagnetometerCollector -> configs.filterIsInstance<MagnetometerConfiguration>().firstOrNull()
            is PhoneCollector -> configs.filterIsInstance<PhoneConfiguration>().firstOrNull()
            is PressureCollector -> configs.filterIsInstance<PressureConfiguration>().firstOrNull()
            is QuaternionGameRotationCollector -> configs.filterIsInstance<QuaternionRotationConfig>().firstOrNull()
            is QuaternionRotationCollector -> configs.filterIsInstance<QuaternionRotationConfig2>().firstOrNull()
            is ScreenCollector -> configs.filterIsInstance<ScreenConfiguration>().firstOrNull()
            is ScreenStateCollector -> configs.filterIsInstance<UiTupleConfiguration>().firstOrNull()
            is SignificantMotionCollector -> configs.filterIsInstance<FixedIntervalPolicy>().firstOrNull()
            is StartStopTupleCollector -> configs.filterIsInstance<StartStopTupleConfiguration>().firstOrNull()
            is StateChangeCollector -> configs.filterIsInstance<StateChangeConfiguration>().firstOrNull()
            is StateCollector -> configs.filterIsInstance<ZeroDelayPolicy>().firstOrNull()
            is TelephoneTupleCollector -> configs.filterIsInstance<TelephoneTupleConfiguration>().firstOrNull()
            is UserAccelerationCollector -> configs.filterIsInstance<UserAccelerationConfiguration>().firstOrNull()
            is UserActivityTransitionTupleCollector -> configs.filterIsInstance<UserActivityTransitionTupleConfig>().firstOrNull()
            is UserActivityTupleCollector -> configs.filterIsInstance<UserActivityTupleConfig>().firstOrNull()
            is WifiInfoTupleCollector -> configs.filterIsInstance<WifiInfoTupleConfiguration>().firstOrNull()
            is WifiScanListTupleCollector -> configs.filterIsInstance<WifiScanListTupleConfiguration>().firstOrNull()
            else -> throw IllegalStateException("Unknown collector: ${collector.javaClass}")
        }
        // Assigning here replaces whatever config the collector held before. A null lookup result
        // overwrites an earlier config with null rather than keeping it.
        collector.stateFlow.value = config as CollectorConfig?
    }
}
