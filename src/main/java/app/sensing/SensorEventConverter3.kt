/*
 * Collects rotation-vector sensor events and converts each one to quaternion data through the
 * mapper, tagged with this class.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

class SensorEventConverter3(
    override val source: FlowSource4,
    override val dataType: SensorEventMapper2,
    override val timeProvider: TimeSource
) : SensorCollector() {
    override val sensorType = Sensor.TYPE_ROTATION_VECTOR
    override fun SensorEventMapper2.toSensorData(event: SensorEvent): BaseData =
        toQuaternionData(event, SensorEventConverter3::class)
}
