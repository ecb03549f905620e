/*
 * Fetches one Long through the Bluetooth DAO's database using a prepared Room query. Only the
 * first row's column 0 is read, and no rows or a NULL there yields null.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class EventLongQuery implements Callable {
    public final RoomSQLiteQuery statement;
    public final BluetoothDataDaoImpl dao;

    public EventLongQuery(BluetoothDataDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Long l = null;
        Cursor query = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            if (query.moveToFirst()) {
                l = !query.isNull(0) ? Long.valueOf(query.getLong(0)) : null;
            }
            return l;
        } finally {
            // The finally block frees the cursor and returns the query to Room on every path.
            query.close();
            this.statement.release();
        }
    }

}
