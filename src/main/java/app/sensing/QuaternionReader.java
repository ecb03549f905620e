/*
 * Callable that runs a Room query on QuaternionDao's database and maps every result row to a
 * QuaternionData, returning them as a list.
 */
package app.sensing;

import android.database.Cursor;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class QuaternionReader implements Callable {
   public final QuaternionDao dao;
   public final RoomSQLiteQuery query;

   public QuaternionReader(QuaternionDao quaternionDao, RoomSQLiteQuery query) {
      this.dao = quaternionDao;
      this.query = query;
   }

   @Override // java.util.concurrent.Callable
   public final Object call() {
      Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);

      java.util.List ret;
      try {
         // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws
         // IllegalArgumentException when a column is absent, so the query must select all seven.
         int i = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
         int i2 = CursorUtil.getColumnIndexOrThrow(cursor, "q_w");
         int i3 = CursorUtil.getColumnIndexOrThrow(cursor, "q_x");
         int i4 = CursorUtil.getColumnIndexOrThrow(cursor, "q_y");
         int i5 = CursorUtil.getColumnIndexOrThrow(cursor, "q_z");
         int i6 = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
         int i7 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         // The list is presized to the row count; an empty result gives an empty list, never null.
         ret = new ArrayList(cursor.getCount());

         while(cursor.moveToNext()) {
            long j = cursor.getLong(i);
            float f = cursor.getFloat(i2);
            float f2 = cursor.getFloat(i3);
            float f3 = cursor.getFloat(i4);
            float f4 = cursor.getFloat(i5);
            // Only tracking_state is null-checked, and a SQL NULL there becomes a null String.
            String s = null;
            if (!cursor.isNull(i6)) {
               s = cursor.getString(i6);
            }

            long j2 = cursor.getLong(i7);
            // Example: a row with time_unix_epoch 1000, q_w 1, q_x 0, q_y 0, q_z 0, tracking_state
            // NULL and id 7 becomes QuaternionData(1000, 1f, 0f, 0f, 0f, null, 7).
            QuaternionData data = new QuaternionData(j, f, f2, f3, f4, s, j2);
            ret.add(data);
         }
      } finally {
         // The cursor is closed and query.release is called whether or not reading throws.
         cursor.close();
         this.query.release();
      }

      return ret;
   }
}
