/*
 * Runs a prepared Room query on the gyroscope DAO's database and reads one nullable long from the
 * first column of the first row.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class LongQueryTask implements Callable {
    public final GyroscopeDao dao;
    public final RoomSQLiteQuery query;

    public LongQueryTask(GyroscopeDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        RoomDatabase db = dao.database;
        RoomSQLiteQuery statement = this.query;
        Long result = null;
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // Yields null when the cursor has no rows or the value is SQL NULL, which is what MAX
            // or MIN returns over an empty table.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : result;
        } finally {
            cursor.close();
            // Releasing returns the query to Room's pool, so it must not be bound or run again
            // after this call.
            this.query.release();
        }
    }
}
