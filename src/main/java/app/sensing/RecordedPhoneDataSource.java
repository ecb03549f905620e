/*
 * Returns the recorded phone data entry at the given index.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData;

public interface RecordedPhoneDataSource {
  RecordedPhoneData recordAt(int index);
}
