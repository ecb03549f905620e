/*
 * Shared Room statement that deletes LocationData rows whose time_unix_epoch lies inclusively
 * between two bound values.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocationDeleteByTimeAdapter extends SharedSQLiteStatement {
    public LocationDeleteByTimeAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM LocationData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
