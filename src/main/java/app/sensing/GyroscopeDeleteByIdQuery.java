/*
 * Shared compiled statement that removes GyroscopeData rows whose ids lie between two bound
 * values, inclusive at both ends.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GyroscopeDeleteByIdQuery extends SharedSQLiteStatement {
    public GyroscopeDeleteByIdQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM GyroscopeData WHERE id BETWEEN ? AND ?";
    }
}
