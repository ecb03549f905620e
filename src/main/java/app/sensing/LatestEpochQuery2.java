/*
 * Runs a prepared single-value query on the event DAO's database and returns the first cell of the
 * first row as a Long, or null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class LatestEpochQuery2 implements Callable {

  public final RoomSQLiteQuery statement;
  public final EventDataDao dao;

  public LatestEpochQuery2(EventDataDao eventDataDao, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = eventDataDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    RoomDatabase roomDatabase = this.dao.database;
    RoomSQLiteQuery roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // The result is null in two cases: the cursor has no first row, or that cell is SQL NULL.
      // Otherwise the cell is boxed, so a stored 42 comes back as Long 42.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // The finally block closes the cursor and then releases the query, whether the read
      // succeeded or threw.
      cursor.close();
      this.statement.release();
    }
  }
}
