/*
 * Holds the request id of one recorded geofence, which is not itself a payload but an element of
 * RecordedGeofencingEventData's geofence list. describe returns the id unchanged, and equality and
 * hash rest on that id alone.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

import app.sensing.Describable

internal class RecordedGeofenceData(private val requestId: String) : Describable {

  override fun describe(): String {
    return requestId
  }

  override fun toString() = "RecordedGeofenceData(requestId=$requestId)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedGeofenceData) return false

    if (requestId != other.requestId) return false

    return true
  }

  override fun hashCode(): Int {
    return requestId.hashCode()
  }
}
