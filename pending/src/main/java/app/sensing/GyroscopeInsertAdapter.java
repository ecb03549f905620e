package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

public final class GyroscopeInsertAdapter extends androidx.room.k_2 {
    public GyroscopeInsertAdapter(androidx.room.w_2 database) {
        super(database);
    }

    /**
     * Six placeholders. Bind indexes must follow this column order, with id last.
     */
    @Override
    public final String e() {
        // nullif stores an id of 0 as NULL. OR REPLACE overwrites a conflicting row.
        return "INSERT OR REPLACE INTO `GyroscopeData` (`time_unix_epoch`,`gyro_x`,`gyro_y`,`gyro_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void i(w3.m_2 statement, Object entity) {
        GyroscopeData data = (GyroscopeData) entity;
        statement.bindLong(1, data.e());
        statement.bindDouble(2, data.h());
        statement.bindDouble(3, data.i());
        statement.bindDouble(4, data.j());
        if (data.d() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, data.d());
        }
        statement.bindLong(6, data.g());
    }
}
