/*
 * Converts a platform SensorEvent into a RecordedSensorData carrying its timestamp, sensor type,
 * accuracy and values.
 */
package app.sensing

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData

class SensorEventConverter2(
    private val fakeSensorEvents: Marker
) : SensorRecordMapper {
    /**
     * toList copies the values array, so later writes to the event's array do not change the
     * record.
     */
    override fun toRecordedSensor(sensorEvent: SensorEvent): RecordedSensorData =
        RecordedSensorData(
            sensorEvent.timestamp,
            sensorEvent.sensor.type,
            sensorEvent.accuracy,
            sensorEvent.values.toList()
        )
}
