/*
 * Shared Room statement that deletes InfractionData rows whose epoch time lies between two bound
 * values, both inclusive.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByTimeRangeQuery extends SharedSQLiteStatement {
    public DeleteByTimeRangeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With bounds 100 and 200, rows timed exactly 100 or 200 are deleted too.
        return "DELETE FROM InfractionData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
