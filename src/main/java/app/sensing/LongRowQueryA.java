/*
 * Room query task that returns the first column of the first row of the accelerometer DAO's query
 * as a Long. It returns null when there are no rows or that value is SQL NULL. The cursor and
 * statement are released in finally even if reading throws.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class LongRowQueryA implements Callable {
    public final RoomSQLiteQuery _statement;
    public final AccelerometerDao dao;

    public LongRowQueryA(AccelerometerDao dao, RoomSQLiteQuery _statement) {
        this.dao = dao;
        this._statement = _statement;
    }

    @Override
    public final Object call() {
        RoomDatabase db = this.dao.database;
        Cursor cursor = DBUtil.query(db, this._statement, false, null);
        try {
            // Checking isNull before getLong keeps a stored NULL from being read as a number.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            this._statement.release();
        }
    }
}
