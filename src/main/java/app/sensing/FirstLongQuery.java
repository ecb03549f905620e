/*
 * Room Callable that reads the first column of the first row of a SignificantMotionDao query as a
 * Long. It returns null when there is no row or the value is NULL, and it releases the statement
 * after a single call.
 */
package app.sensing;

import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;

public final class FirstLongQuery implements Callable {
  public final SignificantMotionDao dao;
  public final RoomSQLiteQuery statement;

  public FirstLongQuery(SignificantMotionDao dao, RoomSQLiteQuery statement) {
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
