package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent

/**
 * Collects barometric pressure: events from Sensor.TYPE_PRESSURE are turned into PressureData by
 * toPressureData.
 */
internal class SensorEventCollector(
    private val sensorProvider: SensorEventProvider,
    private val dataConverter: SensorEventConverter,
    override val timeProvider: TimeSource,
) : SensorCollector<SensorEvent, PressureData, Nothing>() {
    override val sensorType: Int
        get() = Sensor.TYPE_PRESSURE

    override val source: SensorEventProvider
        get() = sensorProvider

    override val dataType: SensorEventConverter
        get() = dataConverter

    override fun SensorEventConverter.toSensorData(sensorEvent: SensorEvent) =
        toPressureData(sensorEvent)
}
