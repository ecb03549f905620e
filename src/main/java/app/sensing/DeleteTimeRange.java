/*
 * Reusable Room statement that deletes AccelerometerData rows with time_unix_epoch between the two
 * bound values, inclusive at both ends.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTimeRange extends SharedSQLiteStatement {
  public DeleteTimeRange(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM AccelerometerData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
