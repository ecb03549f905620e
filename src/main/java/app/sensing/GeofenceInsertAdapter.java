/*
 * Maps one GeofenceData onto the 19 parameters of an INSERT OR REPLACE statement, which Room's
 * EntityInsertionAdapter compiles and runs for each entity. The center and trigger
 * GeofenceLocation values are flattened into five columns each. A null location writes NULL into
 * all five of its columns.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GeofenceInsertAdapter extends EntityInsertionAdapter {
    public GeofenceInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE overwrites a row with a clashing key instead of failing. nullif(?, 0) turns a
        // bound id of 0 into NULL before insertion, while other ids are stored as given.
        return "INSERT OR REPLACE INTO `GeofenceData` (`geofence_id`,`radius`,`time_unix_epoch`,`battery_level`,`exit_reason`,`exit_distance`,`tracking_state`,`type`,`id`,`geofence_center_latitude`,`geofence_center_longitude`,`geofence_center_horizontal_accuracy`,`geofence_center_speed`,`geofence_center_source`,`geofence_trigger_latitude`,`geofence_trigger_longitude`,`geofence_trigger_horizontal_accuracy`,`geofence_trigger_speed`,`geofence_trigger_source`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        GeofenceData geofence = (GeofenceData) entity;
        // Nullable string getters are checked first and bound as NULL when they return null;
        // column 1 is geofence_id.
        if (geofence.j() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, geofence.j());
        }
        // Primitive columns 2 to 4 (radius, time_unix_epoch, battery_level) are bound without null
        // checks.
        statement.bindDouble(2, geofence.k());
        statement.bindLong(3, geofence.e());
        statement.bindDouble(4, geofence.b());
        if (geofence.n() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, geofence.n());
        }
        if (geofence.h() == null) {
            statement.bindNull(6);
        } else {
            // h() is a boxed number, and its floatValue() is widened back to double, so
            // exit_distance keeps float precision; for example, 0.1 is stored as
            // 0.10000000149011612.
            statement.bindDouble(6, geofence.h().floatValue());
        }
        if (geofence.d() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, geofence.d());
        }
        if (geofence.g() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, geofence.g());
        }
        // Position 9 is the id parameter wrapped in nullif, so m() returning 0 leaves id NULL.
        statement.bindLong(9, geofence.m());
        GeofenceLocation center = geofence.i();
        // Within a location, only f() is checked for null; the other four values are bound
        // directly as doubles.
        if (center != null) {
            statement.bindDouble(10, center.c());
            statement.bindDouble(11, center.e());
            statement.bindDouble(12, center.a());
            statement.bindDouble(13, center.g());
            if (center.f() != null) {
                statement.bindString(14, center.f());
            } else {
                statement.bindNull(14);
            }
        } else {
            statement.bindNull(10);
            statement.bindNull(11);
            statement.bindNull(12);
            statement.bindNull(13);
            statement.bindNull(14);
        }
        GeofenceLocation trigger = geofence.l();
        if (trigger != null) {
            statement.bindDouble(15, trigger.c());
            statement.bindDouble(16, trigger.e());
            statement.bindDouble(17, trigger.a());
            statement.bindDouble(18, trigger.g());
            if (trigger.f() != null) {
                statement.bindString(19, trigger.f());
            } else {
                statement.bindNull(19);
            }
        } else {
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
        }
    }
}
