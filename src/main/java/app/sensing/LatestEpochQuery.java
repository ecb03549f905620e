/*
 * Runs a prepared single-value query on the geofence DAO's database and returns the first column
 * of the first row as a Long, or null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class LatestEpochQuery implements Callable {

  public final RoomSQLiteQuery statement;
  public final GeofenceDao dao;

  public LatestEpochQuery(GeofenceDao geofenceDao, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = geofenceDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    RoomDatabase roomDatabase = this.dao.database;
    RoomSQLiteQuery roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // A result with no rows, or a single NULL cell such as MAX gives over no matching rows,
      // yields null. A cell holding 42 yields Long 42.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // The cursor is closed and the query released on every path, including when getLong throws.
      cursor.close();
      this.statement.release();
    }
  }
}
