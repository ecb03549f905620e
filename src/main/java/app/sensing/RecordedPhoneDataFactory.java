/*
 * Builds a new RecordedPhoneData for each attempt number passed in and keeps no state.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData;

public final class RecordedPhoneDataFactory implements RecordedPhoneDataSource {
  @Override
  public final RecordedPhoneData recordAt(final int attempt) {
    return new RecordedPhoneData(attempt);
  }
}
