/*
 * Runs a prepared Room query against the DAO's database and builds one LocationData per row.
 * Column positions are looked up by name once, before any row is read, so the SELECT may list its
 * columns in any order. The cursor and the query are both freed in a finally block, whether the
 * mapping succeeds or throws.
 */
package app.sensing;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps each LocationData row of the query to a LocationData, in cursor order. The query is
 * released after the call, so an instance runs once.
 */
public final class LocationOrderedRangeQuery implements Callable<List<LocationData>> {
    /**
     * Supplies the database the query runs on.
     */
    public final LocationDao2 dao;
    public final RoomSQLiteQuery query;

    public LocationOrderedRangeQuery(LocationDao2 dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<LocationData> call() {
        Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
        try {
            // Each lookup throws if the result lacks that column, so a result without, say,
            // wifi_state fails before any row is mapped rather than yielding partial data.
            int altitude = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
            int batteryLevel = CursorUtil.getColumnIndexOrThrow(cursor, "battery_level");
            int course = CursorUtil.getColumnIndexOrThrow(cursor, "course");
            int horizontalAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "horizontal_accuracy");
            int latitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int powered = CursorUtil.getColumnIndexOrThrow(cursor, "powered");
            int speed = CursorUtil.getColumnIndexOrThrow(cursor, "speed");
            int source = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int time = CursorUtil.getColumnIndexOrThrow(cursor, "time_unix_epoch");
            int timeZone = CursorUtil.getColumnIndexOrThrow(cursor, "time_zone");
            int verticalAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "vertical_accuracy");
            int wifiState = CursorUtil.getColumnIndexOrThrow(cursor, "wifi_state");
            int audioContext = CursorUtil.getColumnIndexOrThrow(cursor, "audio_context");
            int network = CursorUtil.getColumnIndexOrThrow(cursor, "network");
            int configVersion = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_config_version");
            int trackingState = CursorUtil.getColumnIndexOrThrow(cursor, "tracking_state");
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Sized from the row count so the list does not grow while filling; with no rows the
            // loop is skipped and an empty list is returned.
            List<LocationData> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow LocationData's constructor order, not the column order, so a
                // new column needs both a lookup above and an argument in its matching slot here.
                result.add(new LocationData(cursor.getDouble(altitude), cursor.getFloat(batteryLevel),
                        cursor.getFloat(course), cursor.getFloat(horizontalAccuracy),
                        cursor.getDouble(latitude), cursor.getDouble(longitude), cursor.getInt(powered),
                        cursor.getFloat(speed), cursor.getString(source), cursor.getLong(time),
                        cursor.getInt(timeZone), cursor.getFloat(verticalAccuracy),
                        cursor.getInt(wifiState), cursor.getString(audioContext),
                        cursor.getString(network), cursor.getString(configVersion),
                        cursor.getString(trackingState), cursor.getLong(id)));
            }
            return result;
        } finally {
            // The cursor is closed before the query is released, and both happen even when a
            // column lookup or read throws.
            cursor.close();
            this.query.release();
        }
    }
}
