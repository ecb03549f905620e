/*
 * Reusable Room statement that deletes AccelerometerData rows whose id lies between the two bound
 * values, with both ends inclusive.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteIdRange extends SharedSQLiteStatement {
  public DeleteIdRange(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM AccelerometerData WHERE id BETWEEN ? AND ?";
  }
}
