/*
 * Pairs a payload with the millisecond time it was recorded. Two entries are equal only when the
 * times match and the payloads are equal, and payload equality comes from each Payload subclass's
 * own equals.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

internal class RecordedData(private val recordedMillis: Long, private val payload: Payload) {

  override fun toString() = "RecordedData(recordedMillis=$recordedMillis, payload=$payload)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedData) return false

    if (recordedMillis != other.recordedMillis) return false
    if (payload != other.payload) return false

    return true
  }

  override fun hashCode(): Int {
    var result = recordedMillis.hashCode()
    result = 31 * result + payload.hashCode()
    return result
  }
}
