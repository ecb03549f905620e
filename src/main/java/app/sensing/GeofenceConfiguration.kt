/*
 * Holds geofence radii, response times and request IDs, each with a primary and a backup value;
 * the defaults are 100 m and 500 m radii and 30,000 ms response times.
 */
package app.sensing

data class GeofenceConfiguration(
    val circularRadiusMeters: Float = 100.0f,
    val backupCircularRadiusMeters: Float = 500.0f,
    val notificationResponseTimeMs: Int = 30_000,
    val backupNotificationResponseTimeMs: Int = 30_000,
    val requestId: String = GEOFENCE_REQUEST_ID,
    val backupRequestId: String = GEOFENCE_BACKUP_REQUEST_ID,
):
    BaseSizedConfiguration() {
    companion object {
        private const val GEOFENCE_REQUEST_ID = "TMO_GEOFENCE"
        private const val GEOFENCE_BACKUP_REQUEST_ID = "TMO_GEOFENCE_BACKUP"
    }
}
