package app.sensing;

import androidx.room.SharedSQLiteStatement;

/**
 * Shared compiled statement; Room reuses one instance while it is not in use.
 */
public final class MagnetometerDataDeleteByTimeQuery extends SharedSQLiteStatement {
    public MagnetometerDataDeleteByTimeQuery(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Both time bounds are inclusive and compared against time_unix_epoch.
        return "DELETE FROM MagnetometerData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
