/*
 * Converts an ActivityEvent into RecordedTriggerEventData by setting only its sample count and
 * timestamp.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData

class TriggerEventMapper2 : TriggerEventMapper {
    override fun toRecordedTrigger(triggerEvent: ActivityEvent) =
        RecordedTriggerEventData(
            sampleCount = triggerEvent.sampleCount,
            timestamp = triggerEvent.timestamp,
        )
}
