/*
 * Runs a prepared Room query against the database of the Bluetooth DAO and returns one Long
 * result, then closes the cursor and releases the query.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

// Reads the first column of the first row as a Long, or null when there is none.
public final class MaxIdBeforeQuery implements Callable {
    public final BluetoothDataDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public MaxIdBeforeQuery(BluetoothDataDaoImpl bluetoothDataDaoImpl, RoomSQLiteQuery statement) {
        this.dao = bluetoothDataDaoImpl;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        // false skips copying the cursor into memory, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            Long valueOf;
            // Both a query with no rows and an aggregate such as MAX over no rows, which yields
            // NULL, end up as null.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    valueOf = Long.valueOf(cursor.getLong(0));
                    return valueOf;
                }
            }
            valueOf = null;
            return valueOf;
        } finally {
            // Cleanup runs even when reading fails, and release returns the query to Room's pool,
            // so an instance serves one call.
            cursor.close();
            this.statement.release();
        }
    }
}
