/*
 * Callable that runs a prepared Room query on the dao's database and returns the first column of
 * the first row as a Long, or null when there is no row or that value is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class LatestTimestampQuery implements Callable {
  public final AccelerationDao dao;

  public final RoomSQLiteQuery statement;

  public LatestTimestampQuery(AccelerationDao dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    Cursor _cursor = DBUtil.query(dao.__db, this.statement, false, null);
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
      // Cleanup runs even if reading throws; the query goes back to Room's pool afterward.
      _cursor.close();
      statement.release();
    }
  }
}
