/*
 * Holds one recorded sensor event as a SENSOR payload: a timestamp, a sensor type, an accuracy and
 * a list of float values. Equality compares the three scalars and the values list element by
 * element in order, so readings match only when every value lines up.
 */
package com.dratetec.mobilesdk.sensorengine.internal.playback.model

internal class RecordedSensorData(
  private val timestamp: Long,
  private val sensorType: Int,
  private val accuracy: Int,
  private val values: List<Float>,
) : Payload(PayloadType.SENSOR) {

  override fun toString() = "RecordedSensorData(timestamp=$timestamp, sensorType=$sensorType, " +
    "accuracy=$accuracy, values=$values)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecordedSensorData) return false

    if (timestamp != other.timestamp) return false
    if (sensorType != other.sensorType) return false
    if (accuracy != other.accuracy) return false
    if (values != other.values) return false

    return true
  }

  override fun hashCode(): Int {
    var result = timestamp.hashCode()
    result = 31 * result + sensorType.hashCode()
    result = 31 * result + accuracy.hashCode()
    result = 31 * result + values.hashCode()
    return result
  }
}
