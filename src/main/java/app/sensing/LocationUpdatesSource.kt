/*
 * Turns location updates into flows of LocationSample, each starting only after awaitPermissions
 * returns for coarse and fine location. observeFlow uses the fused client when the provider
 * supplied one, otherwise a LocationManager-based job, and re-emits every sample into a shared
 * flow that getFlow exposes. getFlowFor always uses the LocationManager job and does not feed that
 * shared flow.
 */
package app.sensing

import android.Manifest
import android.location.LocationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class LocationUpdatesSource(
    fusedLocationClientProvider: FusedLocationProvider,
    private val locationManager: LocationManager,
    val handlerProvider: HandlerProvider,
    private val permissionWatcher: PermissionWatcher
) : LocationManagerWrapper {
    /**
     * May be null, and observeFlow then falls back to the LocationManager job.
     */
    private val fusedClient = fusedLocationClientProvider.getClient()
    /**
     * Has no replay, so getFlow collectors miss samples emitted before they subscribed.
     */
    private val updates = MutableSharedFlow<LocationSample>()

    override fun getFlow(): Flow<LocationSample> = updates

    override fun getFlowFor(config: LocationRequestConfig): Flow<LocationSample> {
        return callbackFlow(
            LocationUpdateJob(
                config,
                this,
                locationManager
            )
        ).onStart { permissionWatcher.awaitPermissions(locationPermissions) }
    }

    override fun observeFlow(config: LocationRequestConfig): Flow<LocationSample> {
        return (
            fusedClient?.let { callbackFlow(LocationUpdatesFlow(it, config, this)) }
                ?: callbackFlow(
                    LocationUpdateJob(
                        config,
                        this,
                        locationManager
                    )
                )
            )
            .onEach { updates.emit(it) }
            .onStart { permissionWatcher.awaitPermissions(locationPermissions) }
    }

    private companion object {
        private val locationPermissions = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
}
