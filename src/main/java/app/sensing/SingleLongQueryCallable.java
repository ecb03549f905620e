/*
 * Callable that reads the first column of the first row from a query on MagnetometerDataDao's
 * database and returns it as a Long or null.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class SingleLongQueryCallable implements Callable {
  public final RoomSQLiteQuery _statement;

  public final MagnetometerDataDao dao;

  public SingleLongQueryCallable(MagnetometerDataDao dao, RoomSQLiteQuery _statement) {
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public final Object call() {
    final Cursor _cursor = DBUtil.query(dao.database, _statement, false, null);
    try {
      final Long _result;
      // An empty cursor and a NULL in column 0 both end as null, so callers must handle null, not
      // 0.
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
      // This runs whether the read succeeds or throws, closing the cursor and handing the pooled
      // statement back, so this callable must not run twice.
      _cursor.close();
      _statement.release();
    }
  }
}
