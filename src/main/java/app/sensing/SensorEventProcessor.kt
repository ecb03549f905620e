/*
 * Sets up the SensorCollector base for the accelerometer. It supplies the flow source, the mapper
 * and the time source, and turns each SensorEvent into BaseData with the mapper's
 * toAccelerometerData.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorEventProcessor(
    private val sensorProvider: FlowSource4,
    private val dataConverter: SensorEventMapper2,
    override val timeProvider: TimeSource
) : SensorCollector() {

    override val source get() = sensorProvider

    override val sensorType = Sensor.TYPE_ACCELEROMETER

    override val dataType get() = dataConverter

    override fun SensorEventMapper2.toSensorData(
        event: SensorEvent
    ): BaseData = toAccelerometerData(event)
}
