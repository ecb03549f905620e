/*
 * Runs one prepared Room query on the accelerometer DAO's database and turns every result row into
 * an AccelerometerData. The caller supplies the query already bound. call() reads it, maps columns
 * by name rather than by position, and then releases both the cursor and the query, whether the
 * mapping succeeds or throws.
 */
package app.sensing;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AccelerometerQuery implements Callable {

  /**
   * The query is released in call()'s finally block, after the cursor is closed, so it is not kept
   * once call() returns.
   */
  public final RoomSQLiteQuery statement;

  public final AccelerometerDao dao;


  public AccelerometerQuery(AccelerometerDao accelerometerDao,
                            RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = accelerometerDao;
    this.statement = roomSQLiteQuery;
  }

  @Override
  public final Object call() {
    RoomDatabase roomDatabase = this.dao.database;
    RoomSQLiteQuery roomSQLiteQuery = this.statement;
    Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
    try {
      // Columns are looked up by name, so the SELECT may list them in any order. A missing column
      // makes getColumnIndexOrThrow throw, and the finally block still closes the cursor and
      // releases the query.
      int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
      int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "accel_x");
      int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "accel_y");
      int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "accel_z");
      int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
      int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      // The list is sized to the row count. A query with no matching rows returns an empty list,
      // not null.
      ArrayList arrayList = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        long timeUnixEpoch = cursor.getLong(columnIndexOrThrow);
        float accelX = cursor.getFloat(columnIndexOrThrow2);
        float accelY = cursor.getFloat(columnIndexOrThrow3);
        float accelZ = cursor.getFloat(columnIndexOrThrow4);
        // tracking_state is the only column checked for NULL. The time, the three axes and the id
        // are read directly.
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
      // On both the success path and the exception path, the cursor is closed before the query is
      // released.
      cursor.close();
      this.statement.release();
    }
  }
}
