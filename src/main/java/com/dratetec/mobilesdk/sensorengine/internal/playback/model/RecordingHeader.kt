/*
 * Holds recording header fields as mutable properties with zero or empty defaults, so a header can
 * be created empty and filled in by assignment.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

internal class RecordingHeader {
  var startTime: Long = 0
  var elapsedRealtimeNanos: Long = 0
  var platform: String = ""
  var version: Int = 0

  override fun toString() = "RecordingHeader(startTime=$startTime, elapsedRealtimeNanos=$elapsedRealtimeNanos, " +
    "platform=$platform, version=$version)"

  /**
   * Equality and hash cover all four properties; because they are vars, changing one after the
   * header is stored in a hash-based collection changes its hash.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordingHeader) return false

    if (startTime != other.startTime) return false
    if (elapsedRealtimeNanos != other.elapsedRealtimeNanos) return false
    if (platform != other.platform) return false
    if (version != other.version) return false

    return true
  }

  override fun hashCode(): Int {
    var result = startTime.hashCode()
    result = 31 * result + elapsedRealtimeNanos.hashCode()
    result = 31 * result + platform.hashCode()
    result = 31 * result + version.hashCode()
    return result
  }
}
