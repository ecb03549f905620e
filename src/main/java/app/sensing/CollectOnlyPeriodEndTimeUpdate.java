/*
 * A prepared UPDATE that sets the end time of open collect-only periods, reused through Room's
 * shared statement.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CollectOnlyPeriodEndTimeUpdate extends SharedSQLiteStatement {
  public CollectOnlyPeriodEndTimeUpdate(final SensorEngineDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // Only rows whose encoded_end_time is still 0 change, so binding a nonzero value at index 2
    // makes a repeat call skip them.
    final String _query = "UPDATE CollectOnlyPeriodData SET end_time = ?, encoded_end_time = ? WHERE encoded_end_time = 0";
    return _query;
  }
}
