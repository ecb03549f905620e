/*
 * Shared prepared statement that deletes SignificantMotionData rows whose id falls in the
 * inclusive range bound at indexes 1 and 2.
 */
package app.sensing;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class SignificantMotionDeleteByIdQuery extends SharedSQLiteStatement {
  public SignificantMotionDeleteByIdQuery(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM SignificantMotionData WHERE id BETWEEN ? AND ?";
    return _query;
  }
}
