/*
 * Holds the same inclusive time_unix_epoch range delete on AccelerometerData as DeleteTimeRange,
 * but as a separate reusable statement object.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTimeRangeAlt extends SharedSQLiteStatement {
  public DeleteTimeRangeAlt(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM AccelerometerData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
