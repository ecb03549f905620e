/*
 * Fills one DeviceContextData, in constructor order, from the injected readers, using the
 * collection type's name as the reason. Each permission flag is 1 when permissionChecker matches
 * that permission and 0 otherwise. Several fields are fixed values rather than readings: -1, 0,
 * null, the UNKNOWN tracking state, and an id of 0. Nothing is cached, so each call reads every
 * source again.
 */
package app.sensing

import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData
import java.util.concurrent.TimeUnit

/**
 * Creates a DeviceContextData from the current device state: the same readings a heartbeat takes
 * (HeartbeatDataFactory2), in the device context's own record. Its tracking state is set by the
 * heartbeat recorder.
 */
class DeviceContextProvider2(
    private val timeProvider: TimeSource,
    private val permissionChecker: StringFilter,
    private val locationManager: LocationManager,
    private val gpsStateProvider: ConfigProvider3,
    private val buildMaster: BuildMaster,
    private val notificationChecker: AvailabilityCheck,
    private val phoneFeaturesProvider: PhoneFeaturesProvider,
    private val additionalInfoProvider: DeviceInfoSource,
    private val versionInfo: KeyValueSource,
    private val batteryInfo: Reading,
    private val wifiInfo: Availability,
) : DeviceContextProvider3 {

    /**
     * now comes from currentDay() and is converted as milliseconds, so 1_700_000_123_456 gives a
     * timestamp of 1_700_000_123 seconds. hourAt gets the same now for the time zone field. The
     * activity permission's name switches at API 29, and the Bluetooth flag is -1 below API 31.
     * Wifi is 1 only when wifiInfo is available and the network location provider is enabled.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun collectDeviceContext(collectionType: TrackingEvent, session: BaseRecord?): DeviceContextData {
        val now = timeProvider.currentDay()
        fun granted(permission: String) = if (permissionChecker.matches(permission)) 1 else 0
        return DeviceContextData(
            versionInfo.getLabel(),
            -1,
            batteryInfo.getValue(),
            collectionType.name,
            if (batteryInfo.isValid()) 1 else 0,
            -1,
            0,
            granted(if (buildMaster.isAtLeastQ()) "android.permission.ACTIVITY_RECOGNITION" else "com.google.android.gms.permission.ACTIVITY_RECOGNITION"),
            if (buildMaster.isAtLeastS()) granted("android.permission.BLUETOOTH_CONNECT") else -1,
            LocationEnabledCheck.isEnabled(gpsStateProvider.getConfig()),
            if (notificationChecker.isAvailable()) 1 else 0,
            granted("android.permission.READ_PHONE_STATE"),
            granted("android.permission.READ_SMS"),
            if (wifiInfo.isAvailable() && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 1 else 0,
            -1,
            "5.3.0",
            TimeUnit.MILLISECONDS.toSeconds(now),
            timeProvider.hourAt(now),
            "UNKNOWN",
            "5.3.0",
            phoneFeaturesProvider.getPhoneFeatures(),
            null,
            null,
            null,
            buildMaster.getBuildTag(),
            Build.MODEL,
            "ANDROID",
            additionalInfoProvider.getAdditionalInfo(),
            0L,
        )
    }
}
