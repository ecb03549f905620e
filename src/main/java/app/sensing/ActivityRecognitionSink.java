/*
 * Extends SensorDataDao with a varargs entry point for submitting activity recognition records.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData;

public interface ActivityRecognitionSink extends SensorDataDao {
    void submitActivities(ActivityRecognitionData... event);
}
