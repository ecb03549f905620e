/*
 * Binds one UserAccelerationData to the insert statement Room runs for each entity; the
 * placeholder order in the SQL and the bind indices must stay in step.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

public final class AccelerationInsert extends EntityInsertionAdapter<UserAccelerationData> {
    public AccelerationInsert(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE swaps out any existing row with the same key; nullif turns a bound id of 0
        // into NULL, so an entity with id 0 is not stored under id 0.
        return "INSERT OR REPLACE INTO `UserAccelerationData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, UserAccelerationData userAccelerationData) {
        supportSQLiteStatement.bindLong(1, userAccelerationData.getTimestamp());
        supportSQLiteStatement.bindDouble(2, userAccelerationData.getX());
        supportSQLiteStatement.bindDouble(3, userAccelerationData.getY());
        supportSQLiteStatement.bindDouble(4, userAccelerationData.getZ());
        // A null tracking state is written as SQL NULL explicitly rather than passed to
        // bindString.
        if (userAccelerationData.getTrackingState() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, userAccelerationData.getTrackingState());
        }
        supportSQLiteStatement.bindLong(6, userAccelerationData.getId());
    }
}
