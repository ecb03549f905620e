/*
 * Runs a prepared Room query on the acceleration DAO's database and returns its first row's column
 * 0 as a Long. For example, a row holding 42 gives 42, while an empty result or SQL NULL gives
 * null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class DeviceTimestampQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final AccelerationDao dao;

    public DeviceTimestampQuery(AccelerationDao dao, RoomSQLiteQuery statement) {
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
            // The cursor is closed and the query released even when reading fails.
            query.close();
            this.statement.release();
        }
    }

}
