/*
 * Converts one ActivityResult2 into a RecordedActivityRecognitionResultData per call.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData;

public interface RecordedResultParser {
    RecordedActivityRecognitionResultData parse(ActivityResult2 result);
}
