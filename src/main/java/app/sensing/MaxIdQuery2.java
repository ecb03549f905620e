package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * Single-use callable that reads the first column of the first row as a Long and releases the
 * query when done.
 */
public final class MaxIdQuery2 implements Callable<Long> {
    public final PressureDataDao dao;
    public final RoomSQLiteQuery statement;

    public MaxIdQuery2(PressureDataDao pressureDataDao, RoomSQLiteQuery statement) {
        this.dao = pressureDataDao;
        this.statement = statement;
    }

    @Override // java.util.concurrent.Callable
    public final Long call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            Long maxId = null;
            // Both an empty result and a NULL value, as MAX gives on an empty table, yield null.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    maxId = Long.valueOf(cursor.getLong(0));
                }
            }
            return maxId;
        } finally {
            cursor.close();
            this.statement.release();
        }
    }
}
