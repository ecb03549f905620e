/*
 * Contract that turns sample statistics into a recorded trigger event.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData;

public interface TriggerEventMapper {
    RecordedTriggerEventData toRecordedTrigger(SampleStats stats);
}
