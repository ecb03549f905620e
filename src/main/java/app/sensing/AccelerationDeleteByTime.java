/*
 * Reusable shared delete statement removing UserAccelerationData rows whose time_unix_epoch lies
 * between two bound values, both ends included.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AccelerationDeleteByTime extends SharedSQLiteStatement {
    public AccelerationDeleteByTime(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM UserAccelerationData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
