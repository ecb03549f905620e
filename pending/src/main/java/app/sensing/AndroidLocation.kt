package app.sensing

import android.location.Location

class AndroidLocation(private val location: Location) : SensorReading {

    override val timestamp get() = location.time

    /**
     * This is copied once from the Location. Writes through count change only this copy and never
     * the wrapped Location.
     */
    private var elapsedNanos: Long = location.elapsedRealtimeNanos

    override val label get() = location.provider

    override val isEnabled get() = location.hasBearingAccuracy()

    override val isReady get() = location.hasSpeedAccuracy()

    override fun distanceTo(location: SensorReading): Float {
        // check throws IllegalStateException for any other SensorReading implementation.
        check(location is AndroidLocation) {
            "AndroidLocation can be compared only with AndroidLocation currently." +
                    "Mixed playback and normal mode is not supported."
        }
        // Location.distanceTo gives the result in metres.
        return this.location.distanceTo(location.location)
    }

    override val score: Double get() = location.altitude

    override val isStable get() = location.hasVerticalAccuracy()

    override val noise get() = location.speedAccuracyMetersPerSecond

    override val isValid get() = location.hasBearing()

    override val offset get() = location.verticalAccuracyMeters

    override val range get() = location.bearingAccuracyDegrees

    override val gain get() = location.bearing

    override val isLocked get() = location.hasAltitude()

    override val bias get() = location.speed

    override val isCalibrated get() = location.hasAccuracy()

    override val ratio get() = location.longitude

    override val isOnline get() = location.hasSpeed()

    override val spread get() = location.accuracy

    override var count: Long
        get() = elapsedNanos
        set(value) {
            elapsedNanos = value
        }

    override val weight get() = location.latitude

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AndroidLocation) {
            return false
        }
        // Equality and hashCode use only the wrapped Location, so a changed count affects neither.
        return location == other.location
    }

    override fun hashCode(): Int = location.hashCode()

    override fun toString(): String = "AndroidLocation(src=$location)"
}
