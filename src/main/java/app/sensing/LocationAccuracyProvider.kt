/*
 * Maps granted location permissions to a LocationPermission level, but only when
 * buildMaster.isAtLeastS() is true; otherwise the level is UNKNOWN.
 */
package app.sensing

import android.Manifest

class LocationAccuracyProvider(
    private val buildMaster: BuildMaster,
    private val permissionChecker: PermissionChecker
) : LocationPermissionSource {

    override fun getLocationPermission(): LocationPermission {
        if (buildMaster.isAtLeastS()) {
            // Fine access is checked before coarse, so holding both yields PRECISE and holding
            // neither yields DENIED.
            return if (permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationPermission.PRECISE
            } else if (permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationPermission.APPROXIMATE
            } else {
                LocationPermission.DENIED
            }
        } else {
            return LocationPermission.UNKNOWN
        }
    }
}
