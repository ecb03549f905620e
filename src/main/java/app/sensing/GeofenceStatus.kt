package app.sensing

/** The driving state a geofence is configured for. */
typealias GeofenceStatus = ConfiguredState
