package app.sensing

import com.google.android.gms.location.GeofencingEvent

/**
 * A geofencing event as the engine reads it: the transition, the geofences it concerns (by
 * request id), the location that triggered it and the error it carries, if any.
 */
class GeofenceUpdate(private val event: GeofencingEvent) : RecordingState {
    override fun getConfig(): SensorReading? = event.triggeringLocation?.let(::AndroidLocation)

    override fun getMaxSize(): Int = event.geofenceTransition

    override fun getPending(): List<Describable>? = event.triggeringGeofences?.map { Describable { it.requestId } }

    override fun getSampleCount(): Int = event.errorCode

    override fun isRunning(): Boolean = event.hasError()
}
