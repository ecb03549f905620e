package app.sensing;

import android.database.Cursor;

import androidx.room.a0_2;
import androidx.room.w_2;

import java.util.concurrent.Callable;

import u3.b_2;

public final class LatestEpochQuery4 implements Callable {

  public final a0_2 statement;
  public final DeviceContextDao dao;

  public LatestEpochQuery4(DeviceContextDao deviceContextDao, a0_2 roomSQLiteQuery) {
    this.dao = deviceContextDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    w_2 roomDatabase = this.dao.database;
    a0_2 roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = b_2.c(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // Null when the query yields no row or a NULL first value. Otherwise the first column of the
      // first row is returned as a Long.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // Inside finally, so the cursor is closed even if reading throws.
      cursor.close();
      this.statement.h();
    }
  }
}
