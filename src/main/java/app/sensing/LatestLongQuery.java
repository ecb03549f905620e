/*
 * Room Callable that returns the first column of a LocationDao2 query's first row as a Long, or
 * null if there is no row or the value is NULL. The cursor is closed and the statement released
 * after one call.
 */
package app.sensing;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;

public final class LatestLongQuery implements Callable {
  public final LocationDao2 dao;
  public final RoomSQLiteQuery statement;

  public LatestLongQuery(LocationDao2 dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
    try {
      if (cursor.moveToFirst()) {
        if (!cursor.isNull(0)) {
          return Long.valueOf(cursor.getLong(0));
        }
      }
      return null;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
