/*
 * Turns a stream of sensor readings into geofence exit events, measured against one fixed
 * reference reading. Collecting this flow collects the source through a private collector, which
 * tests each reading against the fence radius. Only the GeofenceData that the detector builds for
 * readings found outside the fence reaches the caller's collector. Readings inside the fence are
 * logged and dropped.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GeofenceExitFlow(
    private val source: Flow<SensorReading>,
    private val referenceLocation: SensorReading,
    private val config: GeofenceConfiguration,
    private val geofenceDetector: GeofenceCollector
) : Flow<GeofenceData> {

    override suspend fun collect(collector: FlowCollector<GeofenceData>) {
        source.collect(
            GeofenceExitCollector(
                geofenceDetector = geofenceDetector,
                config = config,
                referenceLocation = referenceLocation,
                collector = collector
            )
        )
    }

    private class GeofenceExitCollector(
        private val geofenceDetector: GeofenceCollector,
        private val config: GeofenceConfiguration,
        private val referenceLocation: SensorReading,
        private val collector: FlowCollector<GeofenceData>
    ) : FlowCollector<SensorReading> {

        override suspend fun emit(value: SensorReading) {
            // Only points with a spread of at most 50 are trusted for the exit check
            val geofenceData = if (value.spread <= 50.0f) {
                val distance = value.distanceTo(referenceLocation)
                // The fence radius is widened by the reference reading's spread, so uncertainty
                // about the centre does not count as leaving.
                val radius = config.circularRadiusMeters + referenceLocation.spread
                // The current reading's spread is added as well, so the whole uncertainty band
                // must lie outside. Example: radius 100, reference spread 20 and reading spread 30
                // give a threshold of 150, so a distance of 140 stays inside.
                if (distance > (value.spread + radius)) {
                    geofenceDetector.javaClass.simpleName.run {
                        Logger.logVerbose(this, "Manual geofence exit triggered", emptyMap(), null)
                    }
                    // The event is tagged "manual" and carries the request id, the radius, both
                    // readings and the measured distance.
                    geofenceDetector.geofenceReading(
                        config.requestId,
                        config.circularRadiusMeters,
                        referenceLocation,
                        value,
                        "manual",
                        distance
                    )
                } else {
                    geofenceDetector.javaClass.simpleName.run {
                        Logger.logVerbose(this, "Received location point inside geofence", emptyMap(), null)
                    }
                    null
                }
            } else {
                null
            }

            // Null comes from a spread over 50, from a NaN spread (which fails the <= test), or
            // from a reading inside the fence. Only exits are forwarded downstream.
            if (geofenceData != null) {
                collector.emit(geofenceData)
            }
        }
    }
}
