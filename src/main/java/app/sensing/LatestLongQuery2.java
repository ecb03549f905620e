/*
 * Room Callable that gives the first column of a PressureDataDao query's first row as a Long, with
 * null for no row or a NULL value. It always closes the cursor and releases the statement.
 */
package app.sensing;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;

public final class LatestLongQuery2 implements Callable {
  public final PressureDataDao dao;
  public final RoomSQLiteQuery statement;

  public LatestLongQuery2(PressureDataDao dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public final Object call() {
    Cursor cursor = DBUtil.query(dao.database, statement, false, null);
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
