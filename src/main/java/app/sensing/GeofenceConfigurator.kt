package app.sensing

/** The configuration of a geofence for the driving state the engine is in (WakeupGeofenceConfigFactory). */
interface GeofenceConfigurator {
    fun create(state: GeofenceStatus): GeofenceConfiguration
}

/** The driving state a geofence is configured for. */
typealias GeofenceStatus = ConfiguredState
