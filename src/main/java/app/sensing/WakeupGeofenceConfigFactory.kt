/*
 * Builds the wakeup geofence configuration from the current status, choosing the radii by driving
 * state and taking both timeouts from the defaults.
 */
package app.sensing

class WakeupGeofenceConfigFactory : EventTriggerFactory {

    override fun create(state: GeofenceStatus): GeofenceConfiguration {
        // default configuration to reuse default timeout values
        val defaultConfigForTimeout = GeofenceConfiguration()
        return GeofenceConfiguration(
            circularRadiusMeters = if (state.driving) 200.0f else 100.0f,
            backupCircularRadiusMeters = if (state.driving) 1000.0f else 500.0f,
            notificationResponseTimeMs = defaultConfigForTimeout.notificationResponseTimeMs,
            backupNotificationResponseTimeMs = defaultConfigForTimeout.backupNotificationResponseTimeMs,
            requestId = "TMO_WAKEUP_GEOFENCE",
            backupRequestId = "TMO_WAKEUP_GEOFENCE_BACKUP"
        )
    }
}
