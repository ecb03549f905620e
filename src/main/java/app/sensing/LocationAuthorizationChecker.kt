/*
 * Maps system location settings and granted permissions to one of four authorization levels. The
 * conditions are checked in order, and the first match wins.
 */
package app.sensing

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import app.sensing.LocationAuthorization as SensorConfig

class LocationAuthorizationChecker(
    private val permissionChecker: PermissionChecker,
    private val locationManager: LocationManager,
    private val locationStateProvider: LocationSettingsChecker,
    private val buildMaster: BuildMaster
) : ConfigProvider3 {

    override fun getConfig(): SensorConfig = when {
        // System-level disabling takes priority over permissions: location services off, or the
        // GPS provider off, gives LOCATION_DISABLED_FOR_SYSTEM even when every permission is
        // granted.
        !locationStateProvider.isLocationServiceEnabled() || !locationManager.isProviderEnabled(
            GPS_PROVIDER
        ) -> SensorConfig.LOCATION_DISABLED_FOR_SYSTEM
        (permissionChecker.hasPermission(ACCESS_BACKGROUND_LOCATION) && permissionChecker.hasPermission(ACCESS_FINE_LOCATION))
                || (permissionChecker.hasPermission(ACCESS_FINE_LOCATION) && !buildMaster.requiresBackgroundLocationPermission()) -> SensorConfig.LOCATION_AUTHORIZED_ALWAYS

        // Reached when fine location is granted but background location is required and missing.
        // If background location were not required, the previous branch would already have
        // returned LOCATION_AUTHORIZED_ALWAYS.
        permissionChecker.hasPermission(ACCESS_FINE_LOCATION) -> SensorConfig.LOCATION_AUTHORIZED_WHEN_IN_USE
        else -> SensorConfig.LOCATION_PERMISSION_DENIED
    }
}
