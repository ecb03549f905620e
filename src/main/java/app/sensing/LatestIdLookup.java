/*
 * Callable that runs a single-value query against the database held by a SensorDaoHolder. It
 * returns the first column as a Long, or null when there is no row or the value is NULL.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class LatestIdLookup implements Callable {
    public final SensorDaoHolder database;
    public final RoomSQLiteQuery statement;

    public LatestIdLookup(SensorDaoHolder database,
            RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        RoomDatabase db = database.database;
        RoomSQLiteQuery query = statement;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
            // Releasing returns the query to Room's pool, so an instance must not be called twice.
            statement.release();
        }
    }
}
