/*
 * Reports whether location services are on: below Pie it asks the settings helper, and from Pie
 * onward it reads LocationManager.isLocationEnabled, added in that API level.
 */
package app.sensing

import android.location.LocationManager

class LocationSettingsChecker(
    private val locationManager: LocationManager,
    private val settingsUtil: Settings,
    private val buildMaster: BuildMaster,
) {

    fun isLocationServiceEnabled(): Boolean {
        return if (!buildMaster.isAtLeastPie()) {
            settingsUtil.isLocationEnabled()
        } else {
            locationManager.isLocationEnabled
        }
    }

}
