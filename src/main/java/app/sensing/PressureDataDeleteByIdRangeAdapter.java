/*
 * Supplies Room's shared, reusable statement that deletes PressureData rows whose id lies between
 * two bound values, with both ends included.
 */
package app.sensing;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class PressureDataDeleteByIdRangeAdapter extends SharedSQLiteStatement {

  public PressureDataDeleteByIdRangeAdapter(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM PressureData WHERE id BETWEEN ? AND ?";
  }
}
