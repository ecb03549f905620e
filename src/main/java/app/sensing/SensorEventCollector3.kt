/*
 * Configures the shared SensorCollector base for the gyroscope. It supplies the injected flow
 * source, mapper and clock, and converts each SensorEvent to BaseData through the mapper's
 * toGyroscopeData.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorEventCollector3 constructor(
    sensorProvider: FlowSource4,
    dataConverter: SensorEventMapper2,
    timeProvider: TimeSource
) : SensorCollector() {

    override val source: FlowSource4 = sensorProvider

    override val dataType: SensorEventMapper2 = dataConverter

    override val timeProvider: TimeSource = timeProvider

    /**
     * The Android sensor type this collector registers for; it must match the conversion in
     * toSensorData.
     */
    override val sensorType: Int = Sensor.TYPE_GYROSCOPE

    override fun SensorEventMapper2.toSensorData(event: SensorEvent): BaseData {
        return toGyroscopeData(event)
    }
}
