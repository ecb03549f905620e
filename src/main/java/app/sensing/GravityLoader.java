/*
 * Callable that runs a prepared Room query against the dao's database and maps every result row to
 * a GravityData, returning them in cursor order.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GravityLoader implements Callable<List<GravityData>> {
    public final GravityDao2 dao;
    public final RoomSQLiteQuery query;

    public GravityLoader(GravityDao2 gravityDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = gravityDao;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final List<GravityData> call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        ArrayList<GravityData> list;
        try {
            // Column indices are resolved once before the loop; a missing column throws
            // IllegalArgumentException, and finally still closes the cursor and releases the
            // query.
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int xIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accel_x");
            int yIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accel_y");
            int zIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accel_z");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Sized to the row count; an empty result gives an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long time = cursor.getLong(timeIndex);
                float x = cursor.getFloat(xIndex);
                float y = cursor.getFloat(yIndex);
                float z = cursor.getFloat(zIndex);
                // tracking_state is checked for NULL so a missing state reaches GravityData as
                // null rather than as a string.
                String trackingState = cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex);
                long id = cursor.getLong(idIndex);
                list.add(new GravityData(time, x, y, z, trackingState, id));
            }
        } finally {
            cursor.close();
            // Releasing returns the query to Room's pool, so the query must not be used again
            // after call() returns.
            this.query.release();
        }
        return list;
    }
}
