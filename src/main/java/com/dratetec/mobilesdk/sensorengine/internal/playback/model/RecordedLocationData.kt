/*
 * Holds one recorded location fix as a LOCATION payload and serves it through SensorReading, where
 * each getter returns one stored field and four boolean getters test bits of flags against the
 * companion masks. distanceTo computes the ellipsoidal distance in metres to another recorded fix
 * and rejects any other SensorReading. Only elapsedRealtimeNanos can change after construction,
 * through setTimestamp, and equals and hashCode cover every field including it.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import app.sensing.SensorReading
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

internal class RecordedLocationData(
  private val flags: Int,
  private val altitude: Double,
  private val accuracy: Float,
  private val bearing: Float,
  private val latitude: Double,
  private val longitude: Double,
  private val speed: Float,
  private val provider: String?,
  private var elapsedRealtimeNanos: Long,
  private val time: Long,
  private val verticalAccuracyMeters: Float,
  private val speedAccuracyMetersPerSecond: Float,
  private val bearingAccuracyDegrees: Float,
) : Payload(PayloadType.LOCATION), SensorReading {

  /**
   * getWeight returns latitude, getRatio longitude and getScore altitude; the getters below
   * likewise return one field each, with getCount returning elapsedRealtimeNanos and getTimestamp
   * returning time.
   */
  override fun getWeight(): Double {
    return latitude
  }

  override fun getRatio(): Double {
    return longitude
  }

  override fun getScore(): Double {
    return altitude
  }

  override fun getOffset(): Float {
    return verticalAccuracyMeters
  }

  override fun getBias(): Float {
    return speed
  }

  override fun getGain(): Float {
    return bearing
  }

  override fun getSpread(): Float {
    return accuracy
  }

  override fun getLabel(): String? {
    return provider
  }

  override fun getNoise(): Float {
    return speedAccuracyMetersPerSecond
  }

  override fun getRange(): Float {
    return bearingAccuracyDegrees
  }

  override fun getTimestamp(): Long {
    return time
  }

  override fun getCount(): Long {
    return elapsedRealtimeNanos
  }

  /**
   * Each flag getter is true when its mask bit is set; for flags = 5 (1 + 4), isLocked and isValid
   * return true while isOnline and isCalibrated return false.
   */
  override fun isLocked(): Boolean {
    return (flags and HAS_ALTITUDE_MASK) != 0
  }

  override fun isOnline(): Boolean {
    return (flags and HAS_SPEED_MASK) != 0
  }

  override fun isValid(): Boolean {
    return (flags and HAS_BEARING_MASK) != 0
  }

  override fun isCalibrated(): Boolean {
    return (flags and HAS_HORIZONTAL_ACCURACY_MASK) != 0
  }

  /**
   * The argument replaces the stored elapsedRealtimeNanos, and since equals and hashCode include
   * it, an instance held in a hash-based collection hashes differently afterwards.
   */
  override fun setTimestamp(elapsedRealtimeNanos: Long) {
    this.elapsedRealtimeNanos = elapsedRealtimeNanos
  }

  /**
   * These three return true whatever the stored fields hold.
   */
  override fun isReady(): Boolean {
    return true
  }

  override fun isEnabled(): Boolean {
    return true
  }

  override fun isStable(): Boolean {
    return true
  }

  override fun toString() = "RecordedLocationData(flags=$flags, altitude=$altitude, accuracy=$accuracy, " +
    "bearing=$bearing, latitude=$latitude, longitude=$longitude, speed=$speed, provider=$provider, " +
    "elapsedRealtimeNanos=$elapsedRealtimeNanos, time=$time, verticalAccuracyMeters=$verticalAccuracyMeters, " +
    "speedAccuracyMetersPerSecond=$speedAccuracyMetersPerSecond, bearingAccuracyDegrees=$bearingAccuracyDegrees)"

  /**
   * Only another RecordedLocationData is accepted; any other SensorReading raises
   * IllegalStateException before any computation.
   */
  override fun distanceTo(location: SensorReading): Float {
    if (location !is RecordedLocationData) {
      throw IllegalStateException(
        "RecordedLocation can be compared only with RecordedLocation currently." +
          "Mixed playback and normal mode is not supported.",
      )
    }

    // Vincenty's inverse formula on the WGS-84 ellipsoid, at most 20 iterations
    val latFrom = latitude
    val lonFrom = longitude
    val latTo = location.getWeight()
    val lonTo = location.getRatio()
    // a and b are the ellipsoid's equatorial and polar radii in metres and f its flattening;
    // degree inputs are converted to radians before use.
    val a = 6378137.0
    val b = 6356752.3142
    val f = 1 / 298.257223563
    val radiansPerDegree = Math.PI / 180

    val L = lonTo * radiansPerDegree - lonFrom * radiansPerDegree
    // u1 and u2 are the reduced latitudes from tan u = (1 − f)·tan φ.
    val u1 = atan((1 - f) * tan(latFrom * radiansPerDegree))
    val u2 = atan((1 - f) * tan(latTo * radiansPerDegree))

    val sinU1 = sin(u1)
    val cosU1 = cos(u1)
    val sinU2 = sin(u2)
    val cosU2 = cos(u2)

    var lambda = L
    var lambdaPrev: Double
    var iterationLimit = 20
    var sinLambda: Double
    var cosLambda: Double
    var sinSigma: Double
    var cosSigma: Double
    var sigma = 0.0
    var sinAlpha: Double
    var cosSqAlpha: Double
    var cos2SigmaM = 0.0
    var C: Double

    // Each pass recomputes sigma and alpha from the current lambda and derives a new lambda; for
    // (0,0) to (0,1), u1 = u2 = 0, so sigma equals lambda and each pass sets lambda = L +
    // f·lambda, converging to L/(1 − f).
    do {
      sinLambda = sin(lambda)
      cosLambda = cos(lambda)
      sinSigma = sqrt(cosU2 * sinLambda * (cosU2 * sinLambda) + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) *
        (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda))
      cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda
      sigma = atan2(sinSigma, cosSigma)
      // sinSigma is 0 when the points coincide and cosSqAlpha is 0 for a line along the equator;
      // both guards substitute 0 instead of dividing by zero.
      sinAlpha = if (sinSigma == 0.0) 0.0 else cosU1 * cosU2 * sinLambda / sinSigma
      cosSqAlpha = 1 - sinAlpha * sinAlpha
      cos2SigmaM = if (cosSqAlpha == 0.0) 0.0 else cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha
      C = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha))
      // The loop ends once the relative change in lambda falls below 1e-12 or after 20 passes,
      // keeping the last values; when lambda stays 0, as for two points on one meridian, the ratio
      // is 0/0 = NaN, the test fails and all 20 passes run with an unchanged lambda.
      lambdaPrev = lambda
      lambda = L + (1 - C) * f * sinAlpha * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)))
    } while (!(abs((lambda - lambdaPrev) / lambda) < 1e-12) && --iterationLimit > 0)

    val uSq = cosSqAlpha * ((a * a - b * b) / (b * b))
    // With uSq = 0, as on the equator, A = 1 and B = 0, so deltaSigma is 0.
    val A = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
    val B = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))
    val deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
      B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)))

    // In the equatorial example s = b·L/(1 − f) = a·L, about 111319 m for one degree of longitude.
    val s = b * A * (sigma - deltaSigma)

    return s.toFloat()
  }

  /**
   * Doubles and floats are compared with compareTo, which orders them totally so that NaN equals
   * NaN, agreeing with their hashCode values.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedLocationData) return false

    if (flags != other.flags) return false
    if (altitude.compareTo(other.altitude) != 0) return false
    if (accuracy.compareTo(other.accuracy) != 0) return false
    if (bearing.compareTo(other.bearing) != 0) return false
    if (latitude.compareTo(other.latitude) != 0) return false
    if (longitude.compareTo(other.longitude) != 0) return false
    if (speed.compareTo(other.speed) != 0) return false
    if (provider != other.provider) return false
    if (elapsedRealtimeNanos != other.elapsedRealtimeNanos) return false
    if (time != other.time) return false

    if (verticalAccuracyMeters.compareTo(other.verticalAccuracyMeters) != 0) return false
    if (speedAccuracyMetersPerSecond.compareTo(other.speedAccuracyMetersPerSecond) != 0) return false
    if (bearingAccuracyDegrees.compareTo(other.bearingAccuracyDegrees) != 0) return false

    return true
  }

  override fun hashCode(): Int {
    var result = flags.hashCode()
    result = 31 * result + altitude.hashCode()
    result = 31 * result + accuracy.hashCode()
    result = 31 * result + bearing.hashCode()
    result = 31 * result + latitude.hashCode()
    result = 31 * result + longitude.hashCode()
    result = 31 * result + speed.hashCode()
    result = 31 * result + (provider?.hashCode() ?: 0)
    result = 31 * result + elapsedRealtimeNanos.hashCode()
    result = 31 * result + time.hashCode()
    result = 31 * result + verticalAccuracyMeters.hashCode()
    result = 31 * result + speedAccuracyMetersPerSecond.hashCode()
    result = 31 * result + bearingAccuracyDegrees.hashCode()
    return result
  }

  /**
   * Bits 1, 2, 4 and 8 are tested by isLocked, isOnline, isValid and isCalibrated respectively.
   */
  companion object {

    const val HAS_ALTITUDE_MASK = 1
    const val HAS_SPEED_MASK = 2
    const val HAS_BEARING_MASK = 4
    const val HAS_HORIZONTAL_ACCURACY_MASK = 8
  }
}
