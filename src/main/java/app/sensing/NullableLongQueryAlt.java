/*
 * Callable that runs a one-column query on the StateDataDao's database and returns the first row's
 * value as a Long, or null when there is no value.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class NullableLongQueryAlt implements Callable<Long> {
  public NullableLongQueryAlt(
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
      // An empty cursor returns null; a row with NULL in column 0 also returns null; otherwise
      // getLong reads the value.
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
      // Both the cursor and the pooled query are freed here, whether or not reading succeeded.
      _cursor.close();
      query.release();
    }
  }
}
