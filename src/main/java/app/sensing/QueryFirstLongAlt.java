/*
 * Runs a prepared Room query against the database of the activity data DAO and returns a single
 * Long or null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

// Reads the first column of the first row as a Long, or null when there is none.
public final class QueryFirstLongAlt implements Callable {
    public final ActivityDataDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public QueryFirstLongAlt(ActivityDataDao_Impl activityDataDao, RoomSQLiteQuery statement) {
        this.dao = activityDataDao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // The cursor is used as it is, without a copy, and without a cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // No rows, or one row holding NULL such as an aggregate over an empty table, gives
            // null.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    Long valueOf = Long.valueOf(cursor.getLong(0));
                    return valueOf;
                }
            }
            Object valueOf2 = null;
            return valueOf2;
        } finally {
            // The cursor is closed and the query released even if reading throws, and after that
            // the query belongs to Room's pool again.
            cursor.close();
            this.statement.release();
        }
    }
}
