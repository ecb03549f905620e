/*
 * Callable that runs a prepared single-value query on the database of a LocationDao2 and returns
 * the first column of the first row as a Long.
 */
package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class MaxIdQuery implements Callable {

    public final LocationDao2 database;
    public final RoomSQLiteQuery statement;

    public MaxIdQuery(LocationDao2 database, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.database.__db, this.statement, false, null);
        try {
            Long result = null;
            // The result is null both when there is no row and when the column is NULL, as it is
            // for MAX on an empty table.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            // The query object is released back to Room here, so it must not be run again after
            // call returns.
            cursor.close();
            this.statement.release();
        }
    }
}
