/*
 * Runs its bound query on the MagnetometerDataDao's database and returns column 0 of the first row
 * as a Long, or null if the cursor is empty or that value is NULL.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class LatestIdQuery implements Callable {
    public final MagnetometerDataDao dao;
    public final RoomSQLiteQuery statement;

    public LatestIdQuery(MagnetometerDataDao dao,
            RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        RoomDatabase db = dao.database;
        RoomSQLiteQuery query = statement;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            cursor.close();
            statement.release();
        }
    }
}
