/*
 * Binds one QuaternionData to the insert statement Room runs per entity; the bind indices follow
 * the column list in the SQL, so both must change together.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

public final class QuaternionInsert extends EntityInsertionAdapter<QuaternionData> {
    public QuaternionInsert(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // Existing rows with the same key are replaced; nullif stores a bound id of 0 as NULL
        // instead of 0.
        return "INSERT OR REPLACE INTO `QuaternionData` (`time_unix_epoch`,`q_w`,`q_x`,`q_y`,`q_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, QuaternionData quaternionData) {
        supportSQLiteStatement.bindLong(1, quaternionData.getTimestamp());
        // The scalar part w goes to index 2, before x, y and z, matching q_w in the column list.
        supportSQLiteStatement.bindDouble(2, quaternionData.getW());
        supportSQLiteStatement.bindDouble(3, quaternionData.getX());
        supportSQLiteStatement.bindDouble(4, quaternionData.getY());
        supportSQLiteStatement.bindDouble(5, quaternionData.getZ());
        if (quaternionData.getTrackingState() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, quaternionData.getTrackingState());
        }
        supportSQLiteStatement.bindLong(7, quaternionData.getId());
    }
}
