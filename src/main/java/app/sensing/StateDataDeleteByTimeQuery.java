/*
 * Shared prepared statement that deletes StateData rows whose time_unix_epoch lies between the two
 * bound values, both ends included.
 */
package app.sensing;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class StateDataDeleteByTimeQuery extends SharedSQLiteStatement {
  public StateDataDeleteByTimeQuery(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM StateData WHERE time_unix_epoch BETWEEN ? AND ?";
    return _query;
  }
}
