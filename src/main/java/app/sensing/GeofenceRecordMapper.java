/*
 * Converts a RecordingState into a RecordedGeofencingEventData playback model.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofencingEventData;

public interface GeofenceRecordMapper {
    RecordedGeofencingEventData convert(RecordingState recordingState);
}
