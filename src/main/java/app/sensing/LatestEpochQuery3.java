/*
 * Runs a prepared single-value query on the heartbeat DAO's database and returns the first cell of
 * the first row as a Long, or null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class LatestEpochQuery3 implements Callable {

  public final RoomSQLiteQuery statement;
  public final HeartbeatDao_Impl dao;

  public LatestEpochQuery3(HeartbeatDao_Impl heartbeatDao, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = heartbeatDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    RoomDatabase roomDatabase = this.dao.database;
    RoomSQLiteQuery roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // An empty result and a NULL cell both map to null, so callers cannot tell those two cases
      // apart. A stored 42 returns Long 42.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // Cleanup runs even if reading the cell throws: the cursor is closed first, then the query
      // is released.
      cursor.close();
      this.statement.release();
    }
  }
}
