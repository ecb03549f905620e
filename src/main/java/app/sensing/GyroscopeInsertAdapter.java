/*
 * Binds one GyroscopeData onto the six parameters of an INSERT OR REPLACE into GyroscopeData,
 * which Room's EntityInsertionAdapter executes for each entity.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GyroscopeInsertAdapter extends EntityInsertionAdapter {
    public GyroscopeInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) makes an id of 0 insert as NULL, and a row with a matching existing key is
        // replaced.
        return "INSERT OR REPLACE INTO `GyroscopeData` (`time_unix_epoch`,`gyro_x`,`gyro_y`,`gyro_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        GyroscopeData data = (GyroscopeData) entity;
        statement.bindLong(1, data.e());
        statement.bindDouble(2, data.h());
        statement.bindDouble(3, data.i());
        statement.bindDouble(4, data.j());
        // Only tracking_state can be null here, and in that case it is bound as NULL instead of as
        // a string.
        if (data.d() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, data.d());
        }
        statement.bindLong(6, data.g());
    }
}
