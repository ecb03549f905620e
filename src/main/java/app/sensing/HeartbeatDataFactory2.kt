/*
 * Builds a HeartbeatData snapshot from injected device-state sources, tagged with the given reason
 * and driver id; a null driver id becomes "UNKNOWN". Permission and availability checks are
 * encoded as 1 for yes and 0 for no, with -1 for fields that do not apply at the running OS level,
 * and several fields are fixed constants. The activity recognition permission name depends on OS
 * level: the platform name from Q on, the Play services name before that.
 */
package app.sensing

import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.util.concurrent.TimeUnit

/**
 * Creates a HeartbeatData instance from the current device state.
 */
class HeartbeatDataFactory2(
    private val timeProvider: TimeSource,
    private val permissionChecker: PermissionChecker,
    private val locationManager: LocationManager,
    private val gpsStateProvider: ConfigProvider3,
    private val buildMaster: BuildMaster,
    private val notificationChecker: AvailabilityCheck,
    private val heartbeatOnPhoneFeaturesProvider: HeartbeatSource,
    private val heartbeatAdditionalInfoProvider: PackageInfoSource,
    private val versionInfo: KeyValueSource,
    private val batteryInfo: Reading,
    private val wifiInfo: Availability
) : HeartbeatDataFactory {

    @Throws(PackageManager.NameNotFoundException::class)
    override fun createHeartbeatData(heartbeatReason: TrackingEvent, baseRecord: BaseRecord?, driverId: String?): HeartbeatData {
        val notificationStatus = if (notificationChecker.isAvailable()) 1 else 0
        // Either Wi-Fi being unavailable or the network location provider being off gives 0.
        val wifiAndLocationStatus = if (wifiInfo.isAvailable() && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 1 else 0
        // Read once, so the seconds value and the hour come from the same instant. For example,
        // 90_500 ms truncates to 90 seconds.
        val now = timeProvider.currentDay()

        return HeartbeatData(
            versionInfo.getLabel(),
            -1,
            batteryInfo.getValue(),
            heartbeatReason.name,
            if (batteryInfo.isValid()) 1 else 0,
            -1,
            0,
            if (permissionChecker.hasPermission(if (buildMaster.isAtLeastQ()) "android.permission.ACTIVITY_RECOGNITION" else "com.google.android.gms.permission.ACTIVITY_RECOGNITION")) 1 else 0,
            if (buildMaster.isAtLeastS()) {
                // BLUETOOTH_CONNECT is a runtime permission only from Android S, so earlier
                // versions report -1 instead of a check result.
                if (permissionChecker.hasPermission("android.permission.BLUETOOTH_CONNECT")) 1 else 0
            } else {
                -1
            },
            LocationEnabledCheck.isEnabled(gpsStateProvider.getConfig()),
            notificationStatus,
            if (permissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) 1 else 0,
            if (permissionChecker.hasPermission("android.permission.READ_SMS")) 1 else 0,
            wifiAndLocationStatus,
            -1,
            "5.3.0",
            TimeUnit.MILLISECONDS.toSeconds(now),
            timeProvider.hourAt(now),
            driverId ?: "UNKNOWN",
            "5.3.0",
            heartbeatOnPhoneFeaturesProvider.heartbeatFeatures(),
            null,
            null,
            null,
            buildMaster.getBuildTag(),
            Build.MODEL,
            "ANDROID",
            heartbeatAdditionalInfoProvider.getAdditionalInfo(),
            0L,
        )
    }
}
