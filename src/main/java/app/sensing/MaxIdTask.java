/*
 * Callable that runs the given query on the dao's database and returns the first column of the
 * first row as a Long.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class MaxIdTask implements Callable<Long> {
    public final PressureDataDao dao;
    public final RoomSQLiteQuery query;

    public MaxIdTask(PressureDataDao pressureDataDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = pressureDataDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Long call() {
        RoomDatabase db = this.dao.database;
        Long result = null;
        Cursor cursor = DBUtil.query(db, this.query, false, null);
        try {
            // Returns null both when there is no row and when the value is NULL, as SQL MAX gives
            // over an empty table.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    result = Long.valueOf(cursor.getLong(0));
                }
            }
            return result;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
