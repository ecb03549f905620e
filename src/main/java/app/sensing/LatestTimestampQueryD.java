/*
 * Callable executing the supplied Room query on the dao's database, returning the first row's
 * leading column as a Long, or null when empty or NULL.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class LatestTimestampQueryD implements Callable {
  public final GyroscopeDao dao;

  public final RoomSQLiteQuery statement;

  public LatestTimestampQueryD(GyroscopeDao dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    Cursor _cursor = DBUtil.query(dao.database, this.statement, false, null);
    try {
      Long _result;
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
      // Both the cursor and the query are freed in finally, so they are released even if reading
      // throws.
      _cursor.close();
      statement.release();
    }
  }
}
