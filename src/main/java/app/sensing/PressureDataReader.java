/*
 * Room query task that maps every row of the pressure DAO's query to a PressureData object and
 * returns them as a list. Column indexes are resolved by name once before iterating. The cursor
 * and statement are released in a finally block, whether mapping completes or throws.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class PressureDataReader implements Callable {
    public final RoomSQLiteQuery _statement;
    public final PressureDataDao dao;

    public PressureDataReader(PressureDataDao pressureDataDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = pressureDataDao;
        this._statement = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(this.dao.database, this._statement, false, null);
        try {
            // These lookups throw if the statement's result lacks any of the four named columns.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "pressure");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only tracking_state is null-checked and becomes null when it holds SQL NULL.
                // Time, pressure and id are read directly as primitives.
                arrayList.add(new PressureData(cursor.getLong(columnIndexOrThrow), cursor.getFloat(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.getLong(columnIndexOrThrow4)));
            }
            // No matching rows gives an empty list.
            return arrayList;
        } finally {
            cursor.close();
            this._statement.release();
        }
    }
}
