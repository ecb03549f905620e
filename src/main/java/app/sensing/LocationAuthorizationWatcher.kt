package app.sensing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/** The location authorization from the app's permissions and the system's location switch, checked every few seconds. */
class LocationAuthorizationWatcher(private val context: Context) : GpsStateWatcher {
    override fun observeItems(): Flow<LocationAuthorization> = flow {
        while (true) {
            emit(current())
            delay(5_000)
        }
    }.distinctUntilChanged()

    private fun granted(permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun current(): LocationAuthorization {
        val locationManager = context.getSystemService(LocationManager::class.java)
        return when {
            locationManager != null && !locationManager.isLocationEnabled -> LocationAuthorization.LOCATION_DISABLED_FOR_SYSTEM
            !granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION) ->
                LocationAuthorization.LOCATION_PERMISSION_DENIED
            granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> LocationAuthorization.LOCATION_AUTHORIZED_ALWAYS
            else -> LocationAuthorization.LOCATION_AUTHORIZED_WHEN_IN_USE
        }
    }
}
