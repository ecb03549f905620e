package app.sensing;

import android.database.Cursor;

import androidx.room.a0_2;
import androidx.room.w_2;

import java.util.concurrent.Callable;

import u3.b_2;

public final class LatestEpochQuery implements Callable {

  public final a0_2 statement;
  public final GeofenceDao dao;

  public LatestEpochQuery(GeofenceDao geofenceDao, a0_2 roomSQLiteQuery) {
    this.dao = geofenceDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    w_2 roomDatabase = this.dao.database;
    a0_2 roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = b_2.c(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // Null when the query returns no row or its first column is SQL NULL. Otherwise this is the
      // first row's first column as a Long.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // Both steps sit in finally, so they happen even when reading throws.
      cursor.close();
      this.statement.h();
    }
  }
}
