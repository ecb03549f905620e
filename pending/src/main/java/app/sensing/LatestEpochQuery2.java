package app.sensing;

import android.database.Cursor;

import androidx.room.a0_2;
import androidx.room.w_2;

import java.util.concurrent.Callable;

import u3.b_2;

public final class LatestEpochQuery2 implements Callable {

  public final a0_2 statement;
  public final EventDataDao dao;

  public LatestEpochQuery2(EventDataDao eventDataDao, a0_2 roomSQLiteQuery) {
    this.dao = eventDataDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    w_2 roomDatabase = this.dao.database;
    a0_2 roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = b_2.c(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // Returns null for an empty result or a NULL first column. Otherwise it returns the first
      // column of the first row.
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      // Runs on every exit, including a failed read, so the cursor never stays open.
      cursor.close();
      this.statement.h();
    }
  }
}
