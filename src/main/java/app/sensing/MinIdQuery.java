/*
 * Runs a prepared Room query against the database of the device context DAO and yields at most one
 * Long.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

// Reads the first column of the first row as a Long, or null when there is none.
public final class MinIdQuery implements Callable {
    public final DeviceContextDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public MinIdQuery(DeviceContextDao_Impl deviceContextDao, RoomSQLiteQuery statement) {
        this.dao = deviceContextDao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // The cursor is not copied and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // An aggregate over an empty table returns one row whose column is NULL, so it falls
            // through to the null result.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    Long valueOf = Long.valueOf(cursor.getLong(0));
                    return valueOf;
                }
            }
            Object valueOf2 = null;
            return valueOf2;
        } finally {
            // Cleanup runs on every path and hands the pooled query back, so it must not be run
            // again through this instance.
            cursor.close();
            this.statement.release();
        }
    }
}
