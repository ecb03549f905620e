/*
 * Returns the first row's column 0 from a prepared Room query on the quaternion DAO's database as
 * a Long. A missing row or a NULL value gives null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class SessionLongQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final QuaternionDao dao;

    public SessionLongQuery(QuaternionDao dao, RoomSQLiteQuery statement) {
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
            // The cursor is closed and the query handed back to Room even if reading throws.
            query.close();
            this.statement.release();
        }
    }

}
