/*
 * Shared prepared statement that deletes StateData rows whose id lies in the inclusive range bound
 * at indexes 1 and 2.
 */
package app.sensing;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class StateDataDeleteByIdQuery extends SharedSQLiteStatement {
  public StateDataDeleteByIdQuery(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM StateData WHERE id BETWEEN ? AND ?";
    return _query;
  }
}
