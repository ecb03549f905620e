/*
 * Reads a single Long from a prepared Room query on the acceleration DAO's database. The result is
 * column 0 of the first row, or null when no row comes back or that column is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class ConfigLongQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final AccelerationDao dao;

    public ConfigLongQuery(AccelerationDao dao, RoomSQLiteQuery statement) {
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
            // Runs even if reading throws, closing the cursor and releasing the query to Room.
            query.close();
            this.statement.release();
        }
    }

}
