/*
 * Room callable that runs its prepared query on the quaternion DAO's database. It returns column 0
 * of the first row as a Long, or null when there is no row or the value is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;

public final class LatestRowQuery implements Callable {
   public final QuaternionDao dao;
   public final RoomSQLiteQuery query;

   public LatestRowQuery(QuaternionDao dao, RoomSQLiteQuery query) {
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);

      try {
         Object result;
         // moveToFirst is false on an empty result, so an empty table yields null instead of a
         // cursor error.
         if(cursor.moveToFirst() && !cursor.isNull(0)) {
            result = Long.valueOf(cursor.getLong(0));
         } else {
            result = null;
         }

         return result;
      } finally {
         cursor.close();
         this.query.release();
      }
   }
}
