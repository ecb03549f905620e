package app.sensing;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData;

/**
 * Binds one ClientEventData per row of the cached INSERT statement.
 */
public final class ClientEventDataInsertAdapter extends EntityInsertionAdapter {
    public ClientEventDataInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // An id of 0 is turned into NULL so SQLite generates the id. Non-zero ids overwrite the
        // matching row.
        return "INSERT OR REPLACE INTO `ClientEventData` (`event_value`,`time_unix_epoch`,`event_type`,`id`) VALUES (?,?,?,nullif(?, 0))";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Object value) {
        ClientEventData clientEventData = (ClientEventData) value;
        // Null strings need bindNull, because bindString rejects null.
        if (clientEventData.getEventValue() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, clientEventData.getEventValue());
        }
        statement.bindLong(2, clientEventData.getTimestamp());
        if (clientEventData.getEventType() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, clientEventData.getEventType());
        }
        // Any id of 0 means a new row; see nullif in the query.
        statement.bindLong(4, clientEventData.getId());
    }
}
