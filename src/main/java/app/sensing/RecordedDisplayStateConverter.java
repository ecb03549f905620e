/*
 * Contract that maps an OptionalSetting to RecordedDisplayStateData.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData;

public interface RecordedDisplayStateConverter {

    RecordedDisplayStateData toRecordedDisplayState(OptionalSetting optionalSetting);
}
