/*
 * Callable that reads one Long from the first column of the first row of a query run on the
 * LocationDao2 database, with the same result rules as MaxIdQuery.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class MaxIdQueryB implements Callable {
    public final RoomSQLiteQuery statement;
    public final LocationDao2 dao;

    public MaxIdQueryB(LocationDao2 dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Long value = null;
        Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            // value stays null unless a row exists and its first column is not NULL.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = Long.valueOf(cursor.getLong(0));
            }
            return value;
        } finally {
            cursor.close();
            // The cursor is closed before the RoomSQLiteQuery is released, and both happen even
            // when reading throws.
            this.statement.release();
        }
    }
}
