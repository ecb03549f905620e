/*
 * Callable that runs a Room query on the AccelerometerDao's database and returns the first column
 * of the first row as a Long.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class FirstLongQuery2 implements Callable {
   public final AccelerometerDao dao;
   public final RoomSQLiteQuery query;

   public FirstLongQuery2(AccelerometerDao accelerometerDao, RoomSQLiteQuery query) {
      this.dao = accelerometerDao;
      this.query = query;
   }

   @Override // java.util.concurrent.Callable
   public final Object call() {
      Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);

      Long lon;
      try {
         // No rows, or a SQL NULL in that column, yields null rather than 0; any later rows are
         // ignored.
         if (cursor.moveToFirst() && !cursor.isNull(0)) {
            lon = cursor.getLong(0);
         } else {
            lon = null;
         }
      } finally {
         cursor.close();
         this.query.release();
      }

      return lon;
   }
}
