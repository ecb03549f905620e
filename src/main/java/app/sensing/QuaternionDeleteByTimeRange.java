/*
 * Reusable shared delete statement removing QuaternionData rows with time_unix_epoch between two
 * bound values, inclusive at both ends.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class QuaternionDeleteByTimeRange extends SharedSQLiteStatement {
    public QuaternionDeleteByTimeRange(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM QuaternionData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
