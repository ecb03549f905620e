/*
 * Queries the significant motion DAO's database for one Long. The result is column 0 of the first
 * row, or null if the result is empty or that value is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class SensorLongQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final SignificantMotionDao dao;

    public SensorLongQuery(SignificantMotionDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Long l = null;
        Cursor query = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            if (query.moveToFirst()) {
                l = !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
            }
            return l;
        } finally {
            // Cleanup runs on every path, closing the cursor and releasing the Room query.
            query.close();
            this.statement.release();
        }
    }

}
