/*
 * Reusable shared delete statement for UserAccelerationData rows whose id lies between the two
 * bound values, both ends included.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AccelerationDeleteById extends SharedSQLiteStatement {
    public AccelerationDeleteById(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM UserAccelerationData WHERE id BETWEEN ? AND ?";
    }
}
