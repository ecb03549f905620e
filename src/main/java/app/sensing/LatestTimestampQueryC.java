/*
 * Callable that queries the dao's database with the given statement and returns column 0 of the
 * first row as a Long, null if no row or a NULL value.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class LatestTimestampQueryC implements Callable {
  public final GravityDao2 dao;

  public final RoomSQLiteQuery statement;

  public LatestTimestampQueryC(GravityDao2 dao, RoomSQLiteQuery statement) {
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
      // The finally block closes the cursor and releases the query even when an exception escapes.
      _cursor.close();
      statement.release();
    }
  }
}
