/*
 * Reusable delete of GeofenceData rows whose time_unix_epoch falls between two bound timestamps,
 * both ends inclusive; the caller binds the parameters.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GeofenceDeleteByTimeQuery extends SharedSQLiteStatement {
    public GeofenceDeleteByTimeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM GeofenceData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
