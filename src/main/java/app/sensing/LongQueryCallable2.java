/*
 * Queries the GravityDao2 database and returns the first row's first column as a Long, or null
 * when the result is empty or that column is SQL NULL.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class LongQueryCallable2 implements Callable {

    public final GravityDao2 dao;
    public final RoomSQLiteQuery sqliteQuery;

    public LongQueryCallable2(GravityDao2 gravityDao2, RoomSQLiteQuery sqliteQuery) {
        this.dao = gravityDao2;
        this.sqliteQuery = sqliteQuery;
    }

    @Override
    public final Object call() {
        Cursor query = DBUtil.query(this.dao.database, this.sqliteQuery, false, null);
        try {
            // moveToFirst is false on an empty cursor, so getLong never runs on a missing row.
            return query.moveToFirst() && !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
        } finally {
            // Closing the cursor and releasing the query happen even if reading throws, so the
            // query is spent after one call.
            query.close();
            this.sqliteQuery.release();
        }
    }
}
