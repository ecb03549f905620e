package app.sensing

/** Where the wakeup geofence planter gets the configuration of the geofences it plants. */
fun interface WakeupEventSensor {
    fun geofences(): GeofenceConfiguration
}
