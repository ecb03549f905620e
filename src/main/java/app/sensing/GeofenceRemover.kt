package app.sensing

/**
 * Unregisters the geofence receiver and removes the planted geofences once the flow closes.
 */
class GeofenceRemover(
    private val client: GoogleGeofenceClient,
    private val receiver: GeofenceEventReceiver,
) : () -> Unit {
    /**
     * Runs from awaitClose, including after a planting failure has cancelled the flow.
     */
    override fun invoke() {
        client.context.unregisterReceiver(receiver)
        client.geofenceClient.removeGeofences(client.pendingIntent)
    }
}
