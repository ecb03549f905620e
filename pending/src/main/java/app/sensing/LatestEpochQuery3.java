package app.sensing;

import android.database.Cursor;

import androidx.room.a0_2;
import androidx.room.w_2;

import java.util.concurrent.Callable;

import u3.b_2;

public final class LatestEpochQuery3 implements Callable {

  public final a0_2 statement;
  public final HeartbeatDao dao;

  public LatestEpochQuery3(HeartbeatDao heartbeatDao, a0_2 roomSQLiteQuery) {
    this.dao = heartbeatDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    w_2 roomDatabase = this.dao.database;
    a0_2 roomSQLiteQuery = this.statement;
    Long n = null;
    Cursor cursor = b_2.c(roomDatabase, roomSQLiteQuery, false, null);
    try {
      return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : n;
    } finally {
      cursor.close();
      this.statement.h();
    }
  }
}
