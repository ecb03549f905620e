package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData

/** Records a heartbeat (and the device context) on each trigger while the engine is enabled. */
interface HeartbeatCoordinator {
    suspend fun start()

    suspend fun run() = start()
}

/** Which records a heartbeat trigger creates. */
enum class DatalogCollectionMode { DEVICE_CONTEXT_ONLY, HEARTBEAT_ONLY, HEARTBEAT_AND_DEVICE_CONTEXT }

/** No setting of the host SDK chooses the records: a trigger creates both, which both uploads send. */
val RecordingConfiguration.collectionMode: DatalogCollectionMode get() = DatalogCollectionMode.HEARTBEAT_AND_DEVICE_CONTEXT

/** The states the recording state passes through, whose permission changes make heartbeats. */
val LocationSource.statusFlow: kotlinx.coroutines.flow.Flow<ConfiguredState> get() = states()

fun CollectorProvider.currentConfig(): RecordingConfiguration = collector()

/** What changed in the app's permissions since the last snapshot. */
enum class StartReason {
    FIRST_TIME,
    NOTHING_CHANGED,
    LOCATION_PERMISSION_CHANGED,
    ACTIVITY_PERMISSION_CHANGED,
    BLUETOOTH_PERMISSION_CHANGED,
    PHONE_PERMISSION_CHANGED,
}

fun PermissionStateProvider.checkChange(): StartReason = startReason

/** The heartbeat reason a permission change gives: the change's own name. */
fun EmptyMarker.toEmpty(reason: StartReason): TrackingEvent = TrackingEvent.valueOf(reason.name)

typealias HeartbeatReason = TrackingEvent

typealias HeartbeatExtras = BaseRecord

typealias PrefsLock = EmptyHolder

/** The location permission as a heartbeat reports it: 1 when granted, 0 when denied, -1 with location off. */
object LocationEnabledCheck {
    fun isEnabled(authorization: LocationAuthorization): Int = when (authorization) {
        LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS, LocationAuthorization.LOCATION_AUTHORIZED_WHEN_IN_USE -> 1
        LocationAuthorization.LOCATION_PERMISSION_DENIED -> 0
        LocationAuthorization.LOCATION_DISABLED_FOR_SYSTEM -> -1
    }
}

fun toPermissionValue(authorization: LocationAuthorization): Int = LocationEnabledCheck.isEnabled(authorization)

fun HeartbeatDataFactory.create(triggerEvent: TrackingEvent, previousHeartbeat: BaseRecord?, trackingState: String?): HeartbeatData =
    createHeartbeatData(triggerEvent, previousHeartbeat, trackingState)

fun DeviceContextProvider3.create(reason: TrackingEvent, session: BaseRecord?): DeviceContextData = collectDeviceContext(reason, session)

fun HeartbeatUploader3.insert(heartbeat: HeartbeatData) = saveHeartbeats(heartbeat)

fun DeviceContextUploader.insert(deviceContext: DeviceContextData) = uploadDeviceContext(deviceContext)

/** Whether the enhanced trip data is recorded (1), not while driving (0), or off (-1). */
interface VersionProvider2 {
    fun getVersion(): Int
}

typealias EtStateProvider = VersionProvider2

fun VersionProvider2.state(): Int = getVersion()

/** Enhanced trip data is recorded where it is available, and records a drive while it is enabled. */
fun SensorState.isRecording(): Boolean = isAvailable

fun SensorState.isDriving(): Boolean = isEnabled

typealias CrashDetectionEnabler = SensorFlowSource2

typealias PhoneSensorFlowFactory2 = SensorFlowSource2

/** Whether NoLo is available and on (1), available and off (0), or missing (-1). */
typealias NoLoStateProvider = IntCounter

fun IntCounter.state(): Int = count

fun IntCounter.isEnabled(): Int = count

typealias HardBrakeAlertSetting = FlowProvider

fun FlowProvider.enabled(): kotlinx.coroutines.flow.StateFlow<Boolean?> = flowOfEvents()

typealias StandbyBucketProvider = CountSource

fun CountSource.getStandbyState(): Int = count

typealias PowerChecker = BatteryChecker

fun BatteryChecker.getBatteryOptimizationDisabled(): Int = count

fun BatteryChecker.powerSaveModeState(): Int = count

annotation class BatteryOptimizationStatus

fun PackageVersionProvider.getSdkVersion(): Int = version

/** How precise the location the app may get is, from the system setting and the permissions. */
enum class LocationAccuracyState {
    SYSTEM_LOCATION_SETTING_IS_OFF,
    FOREGROUND_BACKGROUND_PERMISSION_DENIED,
    FOREGROUND_BACKGROUND_PERMISSION_GIVEN_PRECISE_LOCATION,
    FOREGROUND_BACKGROUND_PERMISSION_GIVEN_COARSE_LOCATION,
}

fun LocationPermissionSource.state(): LocationAccuracyState = when (locationPermission) {
    LocationPermission.PRECISE -> LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_GIVEN_PRECISE_LOCATION
    LocationPermission.APPROXIMATE -> LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_GIVEN_COARSE_LOCATION
    else -> LocationAccuracyState.FOREGROUND_BACKGROUND_PERMISSION_DENIED
}

fun LocationPermissionSource.getLocationAccuracyState(): LocationAccuracyState = state()

/** The pipeline configuration's name as heartbeats report it. */
object ConfigSerializer {
    fun serialize(mode: DetectionMode): String = mode.name
}
