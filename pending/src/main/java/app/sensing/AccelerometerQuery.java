package app.sensing;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.a0_2;
import androidx.room.w_2;

import u3.a_2;
import u3.b_2;

public final class AccelerometerQuery implements Callable {

  public final a0_2 statement;

  public final AccelerometerDao dao;


  public AccelerometerQuery(AccelerometerDao accelerometerDao,
                            a0_2 roomSQLiteQuery) {
    this.dao = accelerometerDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    w_2 roomDatabase = this.dao.database;
    a0_2 roomSQLiteQuery = this.statement;
    Cursor cursor = b_2.c(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the select's column order
      // does not matter.
      int columnIndexOrThrow = a_2.d(cursor, "time_unix_epoch");
      int columnIndexOrThrow2 = a_2.d(cursor, "accel_x");
      int columnIndexOrThrow3 = a_2.d(cursor, "accel_y");
      int columnIndexOrThrow4 = a_2.d(cursor, "accel_z");
      int columnIndexOrThrow5 = a_2.d(cursor, "tracking_state");
      int columnIndexOrThrow6 = a_2.d(cursor, "id");
      // Presized to the row count. An empty result gives an empty list, never null.
      ArrayList arrayList = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        long timeUnixEpoch = cursor.getLong(columnIndexOrThrow);
        float accelX = cursor.getFloat(columnIndexOrThrow2);
        float accelY = cursor.getFloat(columnIndexOrThrow3);
        float accelZ = cursor.getFloat(columnIndexOrThrow4);
        // tracking_state is the only column checked for NULL; the numeric columns are read
        // directly.
        String trackingState = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
        arrayList.add(new AccelerometerData(
                timeUnixEpoch,
                accelX,
                accelY,
                accelZ,
                trackingState,
                cursor.getLong(columnIndexOrThrow6)));
      }
      return arrayList;
    } finally {
      // Runs on every exit path, including an exception thrown while building a row.
      cursor.close();
      this.statement.h();
    }
  }
}
