package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

public final class CollectOnlyPeriodEndTimeUpdate extends androidx.room.g0_2 {
  public CollectOnlyPeriodEndTimeUpdate(final SensorEngineDatabase db) {
    super(db);
  }

  @Override
  public final String e() {
    // Only rows whose encoded_end_time is still 0 change; rows with a nonzero value keep theirs.
    final String _query = "UPDATE CollectOnlyPeriodData SET end_time = ?, encoded_end_time = ? WHERE encoded_end_time = 0";
    return _query;
  }
}
