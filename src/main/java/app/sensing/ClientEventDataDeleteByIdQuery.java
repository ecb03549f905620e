package app.sensing;

import androidx.room.SharedSQLiteStatement;

/**
 * Shared compiled statement, reused by Room while idle.
 */
public final class ClientEventDataDeleteByIdQuery extends SharedSQLiteStatement {
    public ClientEventDataDeleteByIdQuery(androidx.room.RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Inclusive id range delete.
        return "DELETE FROM ClientEventData WHERE id BETWEEN ? AND ?";
    }
}
