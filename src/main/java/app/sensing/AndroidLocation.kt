/*
 * Wraps an Android Location as a SensorReading, mapping each reading accessor onto one Location
 * getter or has-check, such as altitude as score, latitude as weight and longitude as ratio. Most
 * values are read live from the Location. The elapsed-realtime nanos are copied into a field that
 * getCount reads and setTimestamp writes. Equality and hashing go to the wrapped Location.
 */
package app.sensing

import android.location.Location

class AndroidLocation(private val location: Location) : SensorReading {

    override fun getTimestamp() = location.time

    /**
     * This is copied once from the Location. Writes through setTimestamp change only this copy and never
     * the wrapped Location.
     */
    private var elapsedNanos: Long = location.elapsedRealtimeNanos

    override fun getLabel() = location.provider

    override fun isEnabled() = location.hasBearingAccuracy()

    override fun isReady() = location.hasSpeedAccuracy()

    override fun distanceTo(location: SensorReading): Float {
        // Both readings must wrap a Location; any other SensorReading makes check throw
        // IllegalStateException instead of returning a distance.
        check(location is AndroidLocation) {
            "AndroidLocation can be compared only with AndroidLocation currently." +
                    "Mixed playback and normal mode is not supported."
        }
        // Here location is the smart-cast parameter, while this.location is the wrapped field.
        return this.location.distanceTo(location.location)
    }

    override fun getScore(): Double = location.altitude

    override fun isStable() = location.hasVerticalAccuracy()

    override fun getNoise() = location.speedAccuracyMetersPerSecond

    override fun isValid() = location.hasBearing()

    override fun getOffset() = location.verticalAccuracyMeters

    override fun getRange() = location.bearingAccuracyDegrees

    override fun getGain() = location.bearing

    override fun isLocked() = location.hasAltitude()

    override fun getBias() = location.speed

    override fun isCalibrated() = location.hasAccuracy()

    override fun getRatio() = location.longitude

    override fun isOnline() = location.hasSpeed()

    override fun getSpread() = location.accuracy

    /**
     * After a setTimestamp call this differs from the Location's own elapsedRealtimeNanos.
     */
    override fun getCount(): Long = elapsedNanos

    override fun setTimestamp(stamp: Long) {
            elapsedNanos = stamp
        }

    override fun getWeight() = location.latitude

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AndroidLocation) {
            return false
        }
        // Two wrappers of equal Locations count as equal even when their elapsedNanos copies
        // differ.
        return location == other.location
    }

    override fun hashCode(): Int = location.hashCode()

    override fun toString(): String = "AndroidLocation(src=$location)"
}
