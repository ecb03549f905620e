package app.sensing;

import androidx.room.SharedSQLiteStatement;

/**
 * Shared compiled statement, reused by Room while idle.
 */
public final class ClientEventDataDeleteByTimeQuery extends SharedSQLiteStatement {
    public ClientEventDataDeleteByTimeQuery(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Inclusive timestamp range delete.
        return "DELETE FROM ClientEventData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
