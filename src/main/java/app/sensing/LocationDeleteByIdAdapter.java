/*
 * Shared Room statement that deletes LocationData rows whose id lies inclusively between two bound
 * values.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocationDeleteByIdAdapter extends SharedSQLiteStatement {
    public LocationDeleteByIdAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM LocationData WHERE id BETWEEN ? AND ?";
    }
}
