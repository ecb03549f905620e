/*
 * Re-emits geofencing events into the caller's collector. When an event has a triggering location,
 * that location is converted to location data and emitted first. Only after that does the code
 * filter the event: events with isRunning set are logged and dropped, and so are events whose
 * transition is not 2. What remains becomes one geofence record per pending entry, and those
 * records are emitted in list order.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GeofenceFlowLambda(
    private val geofenceFlow: Flow<RecordingState>,
    private val geofenceConverter: GeofenceCollector,
    private val geofenceSettings: GeofenceConfiguration,
    private val platformLocation: SensorReading
) {
    suspend fun collectInto(collector: FlowCollector<Any>) {
        geofenceFlow.collect(FlowCollector { value ->
            val location = value.triggeringLocation
            if (location != null) {
                // A location with count 0 is logged, and its timestamp is overwritten with the
                // converter's uptime clock before conversion.
                if (location.count == 0L) {
                    val metadata = hashMapOf("break" to location.toString())
                    Logger.logVerbose(
                        collector::class.java.simpleName, "Received location from geofence break with timestamp 0", metadata, null
                    )
                    location.timestamp = geofenceConverter.timeProvider.uptimeMillis()
                }
                val locationData = geofenceConverter.dataConverter.convert(location, GeofenceCollector::class)
                collector.emit(locationData)
            }
            // The location has already been emitted at this point, so an event flagged this way
            // can produce location data but never a geofence.
            if (value.isRunning) {
                val metadata = hashMapOf("error_code" to value.sampleCount.toString())
                Logger.logInfo(collector::class.java.simpleName, "Geofencing event contained an error", metadata, null)
                return@FlowCollector
            }
            // 2 marks an exit transition
            if (value.maxSize != 2) {
                return@FlowCollector
            }
            val exitLocation = value.triggeringLocation
            // The distance is null when the event carries no triggering location.
            val distance = exitLocation?.distanceTo(platformLocation)
            // The describe() id of each pending entry picks its radius: the primary request id
            // uses the primary radius, the backup id uses the backup radius, and any other id is
            // logged and gets -1f. A null or empty pending list instead yields a single "unknown"
            // geofence with radius -1f.
            val geofences = value.pending?.takeIf { it.isNotEmpty() }?.map {
                val radius = when (it.describe()) {
                    geofenceSettings.requestId -> geofenceSettings.circularRadiusMeters
                    geofenceSettings.backupRequestId -> geofenceSettings.backupCircularRadiusMeters
                    else -> {
                        Logger.logError(
                            GeofenceCollector::class.java.simpleName, "Geofence exit failure",
                            hashMapOf("id" to it.describe()), null
                        )
                        -1f
                    }
                }
                geofenceConverter.buildGeofence(
                    it.describe(), radius, platformLocation, exitLocation, "system", distance
                )
            } ?: run {
                Logger.logError(
                    GeofenceCollector::class.java.simpleName, "Geofence exit failure", hashMapOf("id" to "unknown"), null
                )
                listOf(
                    geofenceConverter.buildGeofence("unknown", -1f, platformLocation, exitLocation, "system", distance)
                )
            }
            geofences.forEach { collector.emit(it) }
            Logger.logVerbose(collector::class.java.simpleName, "Geofence exit triggered", emptyMap(), null)
        })
    }
}
