/*
 * Adapts a GeofenceSnapshot to RecordingState by copying its scalar fields and wrapping its
 * location and items, which stay null when absent.
 */
package app.sensing

import app.geofence.GeofenceSnapshot

class LocationSnapshot(src: GeofenceSnapshot) : RecordingState {
    override val sampleCount: Int = src.accuracy
    override val maxSize: Int = src.timestamp
    override val config = src.location?.let {
        AndroidLocation(it)
    }
    override val pending = src.items?.map {
        RequestIdWrapper(it)
    }
    override val isRunning = src.enabled
}
