/*
 * Room shared statement that deletes GravityData rows whose id lies between its two bound values,
 * with both ends included.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GravityDeleteByIdQuery extends SharedSQLiteStatement {
    public GravityDeleteByIdQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM GravityData WHERE id BETWEEN ? AND ?";
    }
}
