package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Deletes the collect-only periods that start between the two bound times, both included.
 */
public final class CollectOnlyPeriodDeleteBetweenStatement extends SharedSQLiteStatement {
    public CollectOnlyPeriodDeleteBetweenStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM CollectOnlyPeriodData WHERE start_time BETWEEN ? AND ?";
    }
}
