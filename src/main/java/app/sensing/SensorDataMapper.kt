/*
 * Sets up a SensorCollector for magnetometer readings, supplying its event source, its converter
 * and a sensor type. Each event is turned into data with toMagnetometerData.
 */
package app.sensing

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

internal class SensorDataMapper(
  private val sensorProvider: FlowSource4,
  private val dataConverter: SensorEventMapper2,
  override val timeProvider: TimeSource
) : SensorCollector() {
  /**
   * This value is returned as sensorType.
   */
  private val dataVersion = 14

  override fun SensorEventMapper2.toSensorData(event: SensorEvent): BaseData {
    return toMagnetometerData(event)
  }

  override val dataType: SensorEventMapper2 get() = dataConverter

  override val sensorType: Int get() = dataVersion

  override val source: FlowSource4 get() = sensorProvider
}
