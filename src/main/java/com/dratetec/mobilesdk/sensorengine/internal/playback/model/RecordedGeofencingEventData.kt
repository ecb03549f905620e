/*
 * Holds a recorded geofencing event as a GEOFENCING_EVENT payload: a transition code, a nullable
 * triggering location, a nullable list of triggering geofences, an error code and an error flag.
 * RecordingState reads each field through one getter, and equals and hashCode cover all five, with
 * a null location or list hashing as 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import app.sensing.RecordingState
import app.sensing.SensorReading

internal class RecordedGeofencingEventData(
  private val geofenceTransition: Int,
  private val triggeringLocation: RecordedLocationData?,
  private val triggeringGeofences: List<RecordedGeofenceData>?,
  private val errorCode: Int,
  private val hasError: Boolean,
) : Payload(PayloadType.GEOFENCING_EVENT), RecordingState {

  /**
   * The getters map one to one onto the fields: getMaxSize returns the transition, getSampleCount
   * the error code, getPending the geofence list, getConfig the location and isRunning the error
   * flag.
   */
  override fun getMaxSize(): Int {
    return geofenceTransition
  }

  override fun getSampleCount(): Int {
    return errorCode
  }

  override fun getPending(): List<RecordedGeofenceData>? {
    return triggeringGeofences
  }

  /**
   * The location goes out typed as SensorReading, which RecordedLocationData implements, so
   * callers can pass it to distanceTo on another recorded fix.
   */
  override fun getConfig(): SensorReading? {
    return triggeringLocation
  }

  override fun isRunning(): Boolean {
    return hasError
  }

  override fun toString() = "RecordedGeofencingEventData(geofenceTransition=$geofenceTransition, " +
    "triggeringLocation=$triggeringLocation, triggeringGeofences=$triggeringGeofences, " +
    "errorCode=$errorCode, hasError=$hasError)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedGeofencingEventData) return false

    if (geofenceTransition != other.geofenceTransition) return false
    if (triggeringLocation != other.triggeringLocation) return false
    if (triggeringGeofences != other.triggeringGeofences) return false
    if (errorCode != other.errorCode) return false
    if (hasError != other.hasError) return false

    return true
  }

  override fun hashCode(): Int {
    var result = geofenceTransition.hashCode()
    result = 31 * result + (triggeringLocation?.hashCode() ?: 0)
    result = 31 * result + (triggeringGeofences?.hashCode() ?: 0)
    result = 31 * result + errorCode.hashCode()
    // The flag adds 1 when true and 0 when false, matching its plain comparison in equals.
    result = 31 * result + (if (hasError) 1 else 0)
    return result
  }
}
