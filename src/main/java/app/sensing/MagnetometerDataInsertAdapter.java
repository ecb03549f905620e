package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

/**
 * Binds one MagnetometerData to the cached INSERT statement, and is reused for every element of a
 * batch.
 */
public final class MagnetometerDataInsertAdapter extends EntityInsertionAdapter {
    public MagnetometerDataInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns a fresh id. Any other id replaces an existing
        // row with that id instead of failing.
        return "INSERT OR REPLACE INTO `MagnetometerData` (`accuracy`,`time_unix_epoch`,`bias_x`,`bias_y`,`bias_z`,`mag_x`,`mag_y`,`mag_z`,`computed_bias`,`tracking_state`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object value) {
        MagnetometerData magnetometerData = (MagnetometerData) value;
        statement.bindLong(1, magnetometerData.getAccuracy());
        statement.bindLong(2, magnetometerData.getTimestamp());
        statement.bindDouble(3, magnetometerData.getXBias());
        statement.bindDouble(4, magnetometerData.getYBias());
        statement.bindDouble(5, magnetometerData.getZBias());
        statement.bindDouble(6, magnetometerData.getXUncalibrated());
        statement.bindDouble(7, magnetometerData.getYUncalibrated());
        statement.bindDouble(8, magnetometerData.getZUncalibrated());
        statement.bindLong(9, magnetometerData.getComputedBias());
        // A null tracking state must be bound explicitly, because binding a null string throws.
        if (magnetometerData.getTrackingState() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, magnetometerData.getTrackingState());
        }
        // Passing 0 here means "new row"; see nullif in the query.
        statement.bindLong(11, magnetometerData.getId());
    }
}
