/*
 * Room shared statement that deletes GravityData rows whose time_unix_epoch lies between its two
 * bound values, with both ends included.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GravityDeleteByTimeQuery extends SharedSQLiteStatement {

    public GravityDeleteByTimeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM GravityData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
