/*
 * A separate shared statement that deletes PressureData rows whose time_unix_epoch falls between
 * two bound values, inclusive at both ends.
 */
package app.sensing;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class PressureDataDeleteByTimeRangeAdapter2 extends SharedSQLiteStatement {

  public PressureDataDeleteByTimeRangeAdapter2(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM PressureData WHERE time_unix_epoch BETWEEN ? AND ?";
  }
}
