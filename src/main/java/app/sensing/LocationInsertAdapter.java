/*
 * Room insertion adapter that writes each LocationData entity as one row of the LocationData
 * table, binding all eighteen columns from the entity's getters.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LocationInsertAdapter extends EntityInsertionAdapter {
    public LocationInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE overwrites a row that conflicts on a unique key instead of failing. nullif(?,
        // 0) turns an id of 0 into NULL, so an unset id is never stored as a literal 0.
        return "INSERT OR REPLACE INTO `LocationData` (`altitude`,`battery_level`,`course`,`horizontal_accuracy`,`latitude`,`longitude`,`powered`,`speed`,`source`,`time_unix_epoch`,`time_zone`,`vertical_accuracy`,`wifi_state`,`audio_context`,`network`,`tracking_config_version`,`tracking_state`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // Placeholder indexes are 1-based and follow the column order in createQuery; reordering
        // either side puts values in the wrong columns without any error.
        LocationData entity = (LocationData) item;
        statement.bindDouble(1, entity.getAltitude());
        statement.bindDouble(2, entity.getBatteryLevel());
        statement.bindDouble(3, entity.getCourse());
        statement.bindDouble(4, entity.getHorizontalAccuracy());
        statement.bindDouble(5, entity.getLatitude());
        statement.bindDouble(6, entity.getLongitude());
        statement.bindLong(7, entity.getPowered());
        statement.bindDouble(8, entity.getSpeed());
        // Each nullable text column (source, audio_context, network, tracking_config_version,
        // tracking_state) gets bindNull when its getter returns null, so bindString is never
        // handed null.
        if (entity.getSource() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getSource());
        }
        // time_unix_epoch is filled from getTimestamp(), and tracking_config_version at index 16
        // from getVersion().
        statement.bindLong(10, entity.getTimestamp());
        statement.bindLong(11, entity.getTimeZone());
        statement.bindDouble(12, entity.getVerticalAccuracy());
        statement.bindLong(13, entity.getWifiState());
        if (entity.getAudioContext() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.getAudioContext());
        }
        if (entity.getNetwork() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, entity.getNetwork());
        }
        if (entity.getVersion() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.getVersion());
        }
        if (entity.getTrackingState() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.getTrackingState());
        }
        // Bound last, into the nullif placeholder, so an id of 0 is written as NULL.
        statement.bindLong(18, entity.getId());
    }
}
