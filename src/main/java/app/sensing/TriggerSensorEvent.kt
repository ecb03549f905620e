/*
 * Wraps a TriggerEvent's timestamp and sensor type, copied at construction.
 */
package app.sensing

import android.hardware.TriggerEvent

class TriggerSensorEvent(src: TriggerEvent) : SampleStats {
  private val timestamp: Long = src.timestamp

  override fun getTimestamp(): Long = timestamp
  /**
   * Falls back to -2 when the event has no sensor. getSampleCount returns this type.
   */
  private val sensorType: Int = src.sensor?.type ?: -2

  override fun getSampleCount(): Int {
    return sensorType
  }
}
