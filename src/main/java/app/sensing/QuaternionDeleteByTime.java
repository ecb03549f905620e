/*
 * Reusable shared delete statement for QuaternionData rows whose time_unix_epoch is between two
 * bound values, both ends included.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class QuaternionDeleteByTime extends SharedSQLiteStatement {
    public QuaternionDeleteByTime(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM QuaternionData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
