/*
 * Turns a stream of geofencing events into GeofenceData records. Each event is read through
 * RecordingState; an event carrying an error stops the collection, and each geofence named in an
 * exit event becomes one emitted record. Events with any other transition emit nothing.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.TelematicsException
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import com.google.android.gms.location.Geofence
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Records an exit of each geofence planted around [center] that Play services reports; an event
 * carrying an error fails the flow with [TelematicsException].
 */
internal class GeofenceEventEmitter(
    private val events: Flow<Any?>,
    private val collector: GeofenceCollector,
    private val config: GeofenceConfiguration,
    private val center: SensorReading,
) : suspend (FlowCollector<GeofenceData>) -> Unit {
    override suspend fun invoke(out: FlowCollector<GeofenceData>) {
        events.collect { event ->
            val update = event as RecordingState
            // As GeofenceUpdate shows, isRunning reports hasError and sampleCount holds the error
            // code; throwing here ends collection, so no later events are read.
            if (update.isRunning) throw TelematicsException(update.sampleCount)
            if (update.maxSize == Geofence.GEOFENCE_TRANSITION_EXIT) {
                update.pending.orEmpty().forEach { geofence ->
                    val requestId = (geofence as Describable).describe()
                    // Only the backup geofence's request id gets the backup radius; every other id
                    // gets the regular circular radius.
                    val radius = if (requestId == config.backupRequestId) config.backupCircularRadiusMeters else config.circularRadiusMeters
                    val trigger = update.config
                    // The distance is null when the event has no triggering location, because the
                    // safe call skips distanceTo.
                    out.emit(collector.geofenceReading(requestId, radius, center, trigger, "geofence", trigger?.distanceTo(center)))
                }
            }
        }
    }
}

/** A location for a geofence record, from a fix. */
internal fun GeofenceLocation(reading: SensorReading) =
    GeofenceLocation(reading.weight, reading.ratio, reading.spread, reading.bias, reading.label)
