package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData;

/**
 * Turns one SensorReading into its RecordedLocationData.
 */
public interface RecordedLocationReader {
    RecordedLocationData read(SensorReading sensorReading);
}
