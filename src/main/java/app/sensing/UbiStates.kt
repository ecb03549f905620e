package app.sensing

import app.sensing.ActivityRecognitionConfiguration as ActivityCollector
import app.sensing.ActivityTupleConfig as ActivityTupleCollector
import app.sensing.BgDefaultState.INSTANCE as SharedRequirement
import app.sensing.BluetoothConfiguration as BluetoothCollector
import app.sensing.CarModeConfiguration as CarModeCollector
import app.sensing.CollectorStateConfig as ServiceRequirement
import app.sensing.DataFinalizationConfig as ToggleRequirement
import app.sensing.DefaultSettings.INSTANCE as PersistentCollector
import app.sensing.DrivingUbiState.INSTANCE as DrivingUbiState
import app.sensing.FilterEngineConfiguration as LevelRequirement
import app.sensing.FixedIntervalPolicy.instance as AmbientCollector
import app.sensing.GeofencingMode.INSTANCE as GeofencingMode
import app.sensing.IdleState.INSTANCE as StandardRequirement
import app.sensing.NoArgFunction.INSTANCE as SharedCollector
import app.sensing.NoopRetryPolicy.instance as BaseRequirement
import app.sensing.PabloConfiguration as RangeRequirement
import app.sensing.ScreenConfiguration as ScreenCollector
import app.sensing.StartStopTupleConfiguration as StartStopCollector
import app.sensing.StateTimeoutConfiguration as TimedRequirement
import app.sensing.StoppedState.INSTANCE as CommonRequirement
import app.sensing.UbiRequestingState.INSTANCE as UbiRequestingState
import app.sensing.WarmupState.INSTANCE as WarmupState
import app.sensing.ZeroConfig.INSTANCE as GeneralRequirement
import app.sensing.ZeroDelayPolicy.instance as BaselineCollector
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AndroidAutoConnectedEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData

/**
 * The UBI states between still (UBI_GEOFENCING) and a drive. UBI_REQUESTING asks for an accurate
 * location to plant the geofence around; UBI_WARMUP (after a geofence exit or driving at medium
 * confidence) and UBI_MOVING (after significant motion) run the GPS and activity recognition until
 * the speed or the activity shows a drive, which starts UBI_DRIVING, or until they time out.
 */
private object UbiStates {
    /** Speed (m/s, 9 mph) and accuracy (m) of a location that shows a drive, as UBI_COOLDOWN reads them. */
    const val DRIVING_SPEED = 4.02336f
    const val ACCURATE_METERS = 50f

    /** The GPS at full rate: the location configuration UBI_DRIVING and UBI_COOLDOWN use. */
    val gps get() = LocationConfiguration(0.0, 0, 0.0, 0.0, 511)

    fun state(
        name: String,
        params: StateConfigParams,
        collectors: Set<BaseSizedConfiguration>,
        timeout: TimedRequirement,
        sensorChecker: PermissionStatus,
        nextState: (BaseData) -> StateTransition?,
    ) = ConfiguredState(
        name,
        collectors.filterSensors(sensorChecker),
        setOf(
            timeout, BaseRequirement, RangeRequirement(0.0, false, false, 3327), SharedRequirement, ServiceRequirement,
            ToggleRequirement(params.isFullyEnabled()), StandardRequirement, CommonRequirement, GeneralRequirement, LevelRequirement(0),
        ),
        params,
        false,
        true,
        true,
        nextState,
    )

    /** What UBI_WARMUP and UBI_MOVING collect: the GPS, activity recognition at its default rate and the usual tuples. */
    fun activeCollectors(params: StateConfigParams, config: RecordingConfiguration): Set<BaseSizedConfiguration> =
        setOf<BaseSizedConfiguration>(
            ActivityCollector(false, 3), CarModeCollector, BaselineCollector, gps, ScreenCollector(true, 6), SharedCollector,
            PersistentCollector, StartStopCollector(0), ActivityTupleCollector(0), BluetoothCollector(0),
        ).filterByConfiguration(config).applyConfiguration(config)

    fun log(owner: Any, message: String) = Logger.logVerbose(owner::class.java.simpleName, message, emptyMap(), null)

    /** A drive starts on driving at high confidence, at driving speed or when Android Auto connects. */
    fun driveStart(owner: Any, data: BaseData): StateTransition? = when {
        data is ActivityRecognitionData && data.predictions.firstOrNull()
            ?.let { it.type == "AUTOMOTIVE" && it.confidence >= ActivityConfidence.HIGH_CONFIDENCE } == true -> {
            log(owner, "High confidence driving activity received.")
            StateTransition(DrivingUbiState, "Driving with High Confidence", DriveState.START_DRIVE)
        }
        data is LocationData && data.horizontalAccuracy <= ACCURATE_METERS && data.speed >= DRIVING_SPEED -> {
            log(owner, "Accurate speed threshold location received.")
            StateTransition(DrivingUbiState, "Driving Speed Above Threshold", DriveState.START_DRIVE)
        }
        data is AndroidAutoConnectedEvent -> {
            log(owner, "Android auto connected.")
            StateTransition(DrivingUbiState, "Android Auto Connected", DriveState.START_DRIVE)
        }
        else -> null
    }

    /** Without a drive in time, the engine asks for a location to plant the geofence again. */
    fun timeout(owner: Any, data: BaseData): StateTransition? = if (data is StateTimeoutData) {
        log(owner, "State timeout received.")
        StateTransition(UbiRequestingState, "Timeout", DriveState.NO_CHANGE)
    } else {
        null
    }
}

/** UBI_WARMUP: the GPS and activity recognition for up to three minutes. */
internal class WarmupConfigBuilder(
    private val sensorChecker: PermissionStatus,
    private val currentConfigProvider: CollectorProvider,
) {
    fun buildMode(params: StateConfigParams) = UbiStates.state(
        "UBI_WARMUP",
        params,
        UbiStates.activeCollectors(params, currentConfigProvider.collector()),
        TimedRequirement(0.0F, false, false, false, 180L, 30),
        sensorChecker,
    ) { data -> UbiStates.driveStart(this, data) ?: UbiStates.timeout(this, data) }
}

/**
 * UBI_MOVING: as UBI_WARMUP, and driving at medium confidence warms up; each significant motion
 * gives it three more minutes.
 */
internal class UbiMovingStateFactory(
    private val sensorChecker: PermissionStatus,
    private val currentConfigProvider: CollectorProvider,
) : UbiMovingFactory {
    override fun buildMode(params: StateConfigParams) = UbiStates.state(
        "UBI_MOVING",
        params,
        UbiStates.activeCollectors(params, currentConfigProvider.collector()),
        TimedRequirement(0.0F, false, false, true, 180L, 22),
        sensorChecker,
    ) { data ->
        UbiStates.driveStart(this, data)
            ?: if (data is ActivityRecognitionData && ActivityConfidence.isMediumConfidenceDriving(data)) {
                UbiStates.log(this, "Medium confidence driving activity received.")
                StateTransition(WarmupState, "Driving with Medium Confidence", DriveState.NO_CHANGE)
            } else {
                UbiStates.timeout(this, data)
            }
    }
}

/**
 * UBI_REQUESTING: the GPS until an accurate location, which becomes the centre of the geofence
 * UBI_GEOFENCING plants ([geofenceCentre], which the geofence collector reads); after 30 seconds
 * without one, UBI_GEOFENCING plants around the last centre it had.
 */
internal class UbiRequestingLocationStateFactory(
    private val sensorChecker: PermissionStatus,
    private val geofenceCentre: SlotAccessor,
) : UbiRequestingLocationFactory {
    override fun buildMode(params: StateConfigParams) = UbiStates.state(
        "UBI_REQUESTING",
        params,
        setOf(ActivityCollector(true, 1), CarModeCollector, BaselineCollector, UbiStates.gps, AmbientCollector, SharedCollector, PersistentCollector),
        TimedRequirement(0.0F, false, false, false, 0L, 62),
        sensorChecker,
    ) { data ->
        val location = (data as? LocationData)?.osLocation
        when {
            data is LocationData && location != null && data.horizontalAccuracy <= UbiStates.ACCURATE_METERS -> {
                geofenceCentre.setData(location)
                UbiStates.log(this, "Accurate location received.")
                StateTransition(GeofencingMode, "Location Received", DriveState.NO_CHANGE)
            }
            data is StateTimeoutData -> {
                UbiStates.log(this, "State timeout received.")
                StateTransition(GeofencingMode, "Timeout", DriveState.NO_CHANGE)
            }
            else -> null
        }
    }
}
