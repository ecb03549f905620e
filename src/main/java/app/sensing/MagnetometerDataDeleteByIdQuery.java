package app.sensing;

import androidx.room.SharedSQLiteStatement;

/**
 * Shared compiled statement; Room reuses one instance while it is not in use.
 */
public final class MagnetometerDataDeleteByIdQuery extends SharedSQLiteStatement {
    public MagnetometerDataDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Deletes an inclusive id range, so 3 to 3 removes only id 3.
        return "DELETE FROM MagnetometerData WHERE id BETWEEN ? AND ?";
    }
}
