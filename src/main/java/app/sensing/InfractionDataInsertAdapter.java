/*
 * Room insertion adapter for InfractionData that binds the timestamp, zone, type, value, tracking
 * state and id in column order.
 */
package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class InfractionDataInsertAdapter extends EntityInsertionAdapter {
    public InfractionDataInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL so a new key can be generated, and OR REPLACE
        // overwrites a row with an existing key.
        return "INSERT OR REPLACE INTO `InfractionData` (`time_unix_epoch`,`time_zone`,`type`,`value`,`tracking_state`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        InfractionData infractionData = (InfractionData) obj;
        statement.bindLong(1, infractionData.getTimestamp());
        statement.bindLong(2, infractionData.getTimeZone());
        // Type and tracking state may be null and are then bound as SQL NULL, while the numeric
        // fields are bound directly.
        if (infractionData.getType() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, infractionData.getType());
        }
        statement.bindLong(4, infractionData.getValue());
        if (infractionData.getTrackingState() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, infractionData.getTrackingState());
        }
        // An unsaved entity with id 0 binds 0 here, and that is what the nullif in the query acts
        // on.
        statement.bindLong(6, infractionData.getId());
    }
}
