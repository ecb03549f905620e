/*
 * Converts an Android SensorEvent into a RecordedSensorData playback model.
 */
package app.sensing;

import android.hardware.SensorEvent;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData;

public interface SensorRecordMapper {
    RecordedSensorData toRecordedSensor(SensorEvent sensorEvent);
}
