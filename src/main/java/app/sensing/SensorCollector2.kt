/*
 * Collector bound to the Android gravity sensor type, which turns each SensorEvent into BaseData
 * through the mapper's toGravityData.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

internal class SensorCollector2(
    override val source: FlowSource4,
    override val dataType: SensorEventMapper2,
    override val timeProvider: TimeSource,
) : SensorCollector() {
    override val sensorType: Int = Sensor.TYPE_GRAVITY
    override fun SensorEventMapper2.toSensorData(event: SensorEvent): BaseData {
        return toGravityData(event)
    }
}
