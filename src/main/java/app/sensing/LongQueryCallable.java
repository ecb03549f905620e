/*
 * Runs a Room query on the SensorDaoHolder database and returns the first column of the first row
 * as a Long. It returns null when there are no rows or when that value is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class LongQueryCallable implements Callable {

    public final SensorDaoHolder dao;
    public final RoomSQLiteQuery sqliteQuery;

    public LongQueryCallable(SensorDaoHolder sensorDaoHolder, RoomSQLiteQuery sqliteQuery) {
        this.dao = sensorDaoHolder;
        this.sqliteQuery = sqliteQuery;
    }

    @Override
    public final Object call() {
        // No cancellation signal is passed, so once the query starts it cannot be cancelled.
        Cursor query = DBUtil.query(this.dao.database, this.sqliteQuery, false, null);
        try {
            return query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
        } finally {
            // The cursor is always closed and the query released back to Room, so a
            // LongQueryCallable must not be called twice.
            query.close();
            this.sqliteQuery.release();
        }
    }
}
