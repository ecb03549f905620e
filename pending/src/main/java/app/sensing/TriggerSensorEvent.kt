package app.sensing

import android.hardware.TriggerEvent

internal class TriggerSensorEvent(src: TriggerEvent) : SampleStats {
  override val timestamp: Long = src.timestamp
  /**
   * -2 stands in when the event carries no sensor.
   */
  private val sensorType: Int = src.sensor?.type ?: -2

  override fun getSampleCount(): Int {
    return sensorType
  }
}
