/*
 * Collects barometric pressure readings: sensorType selects TYPE_PRESSURE, and toSensorData hands
 * each SensorEvent to the mapper's toPressureData.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent

internal class SensorEventCollector(
    private val sensorProvider: FlowSource4,
    private val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeSource,
) : SensorCollector() {
    override val sensorType: Int
        get() = Sensor.TYPE_PRESSURE

    override val source: FlowSource4
        get() = sensorProvider

    override val dataType: SensorEventMapper2
        get() = dataConverter

    override fun SensorEventMapper2.toSensorData(sensorEvent: SensorEvent) =
        toPressureData(sensorEvent)
}
