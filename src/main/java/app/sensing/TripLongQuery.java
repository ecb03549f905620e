/*
 * Reads column 0 of the first row from a prepared Room query on the state data DAO's database. A
 * value of 7 returns 7, while no row or SQL NULL returns null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class TripLongQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final StateDataDao dao;

    public TripLongQuery(StateDataDao dao, RoomSQLiteQuery statement) {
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
            // Always closes the cursor and releases the query, even on failure.
            query.close();
            this.statement.release();
        }
    }

}
