/*
 * Callable that runs a single-value query on the StateDataDao's database and returns column 0 of
 * the first row as a Long, or null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class NullableLongQuery implements Callable<Long> {
  public NullableLongQuery(
      final StateDataDao owner,
      final RoomSQLiteQuery query) {
    this.owner = owner;
    this.query = query;
  }

  public final StateDataDao owner;

  public final RoomSQLiteQuery query;

  @Override
  public Long call() {
    final Cursor _cursor = DBUtil.query(owner.__db, query, false, null);
    try {
      final Long _result;
      // null covers two cases: no rows at all, and a first row whose column 0 is SQL NULL, as MAX
      // gives on an empty table.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, even when reading throws.
      _cursor.close();
      query.release();
    }
  }
}
