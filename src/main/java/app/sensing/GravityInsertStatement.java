/*
 * Room insertion adapter that writes each GravityData as one row of the GravityData table; INSERT
 * OR REPLACE overwrites any existing row that has the same key.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GravityInsertStatement extends EntityInsertionAdapter {
    public GravityInsertStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that has not been stored yet lets an
        // integer primary key column choose its own value instead of taking 0.
        return "INSERT OR REPLACE INTO `GravityData` (`time_unix_epoch`,`accel_x`,`accel_y`,`accel_z`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        GravityData gravityData = (GravityData) obj;
        statement.bindLong(1, gravityData.e());
        statement.bindDouble(2, gravityData.h());
        statement.bindDouble(3, gravityData.i());
        statement.bindDouble(4, gravityData.j());
        // bindString does not accept null, so a null value for position 5, the tracking_state
        // column, goes through bindNull instead.
        if (gravityData.d() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, gravityData.d());
        }
        statement.bindLong(6, gravityData.g());
    }
}
