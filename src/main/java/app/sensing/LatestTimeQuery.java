/*
 * Room callable that runs its prepared query on the event data DAO's database. It returns column 0
 * of the first row as a Long, or null when there is no row or the value is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;
import androidx.room.util.DBUtil;

public final class LatestTimeQuery implements Callable {
   public final EventDataDao dao;
   public final RoomSQLiteQuery query;

   public LatestTimeQuery(EventDataDao dao, RoomSQLiteQuery query) {
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final Object call() {
      Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);

      try {
         Object result;
         // The isNull check keeps a SQL NULL from being read as 0 by getLong.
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
