/*
 * Room query task that runs a prepared statement against the Bluetooth DAO's database and turns
 * each result row into a BluetoothData object. Column positions are looked up by name once, before
 * the loop. Rows are copied into a list sized to the cursor's row count. The cursor and the
 * statement are released in a finally block, whether mapping succeeds or throws.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class BluetoothDataReader implements Callable {
    public final RoomSQLiteQuery _statement;
    public final BluetoothDataDaoImpl dao;

    public BluetoothDataReader(BluetoothDataDaoImpl bluetoothDataDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = bluetoothDataDaoImpl;
        this._statement = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.database, this._statement, false, null);
        try {
            // getColumnIndexOrThrow throws if the result lacks any of these names, so the
            // statement must select all six columns.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "mac_address");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "user_tag");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "device_class");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The text columns name, mac_address and device_class become null when they hold
                // SQL NULL. Time, user_tag and id are read straight as primitives, with no null
                // check.
                arrayList.add(new BluetoothData(cursor.getLong(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.getInt(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.getLong(columnIndexOrThrow6)));
            }
            // A query that matches no rows returns an empty list, not null.
            return arrayList;
        } finally {
            cursor.close();
            // Releasing hands the statement back to Room, so it must not be used again after
            // call() returns.
            this._statement.release();
        }
    }
}
