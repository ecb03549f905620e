/*
 * Prepared statement that deletes GeofenceData rows whose id lies between two bound values, both
 * ends included; Room compiles it once and reuses it.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GeofenceDeleteByIdQuery extends SharedSQLiteStatement {
    public GeofenceDeleteByIdQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM GeofenceData WHERE id BETWEEN ? AND ?";
    }
}
