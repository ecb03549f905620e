/*
 * Converts an ActivityResult2 into RecordedActivityRecognitionResultData, using its time() as the
 * timestamp and turning each probable activity into a RecordedDetectedActivityData.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDetectedActivityData

internal class ActivityRecognitionResultMapper : ActivityRecognitionResultParser {
    override fun parse(result: ActivityResult2): RecordedActivityRecognitionResultData {
        return RecordedActivityRecognitionResultData(
            timestamp = result.time(),
            probabilities = result.probableActivities().map { activity ->
                RecordedDetectedActivityData(
                    type = activity.height(),
                    confidence = activity.width()
                )
            }
        )
    }
}
