/*
 * Runs a prepared single-value query on the device-context DAO's database and returns the first
 * cell of the first row as a Long, or null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class LatestEpochQuery4 implements Callable {

  public final RoomSQLiteQuery statement;
  public final DeviceContextDao_Impl dao;

  public LatestEpochQuery4(DeviceContextDao_Impl deviceContextDao, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = deviceContextDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    RoomDatabase roomDatabase = this.dao.database;
    RoomSQLiteQuery roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // moveToFirst fails on an empty result, and isNull catches a NULL cell, such as MAX over no
      // rows. Either case gives null. A stored 42 gives Long 42.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // The cursor is closed and the pooled query released in finally, on both the normal path and
      // the exception path.
      cursor.close();
      this.statement.release();
    }
  }
}
