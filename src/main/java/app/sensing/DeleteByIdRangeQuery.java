/*
 * Shared Room statement that deletes InfractionData rows whose id falls between two bound values.
 */
package app.sensing;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByIdRangeQuery extends SharedSQLiteStatement {
    public DeleteByIdRangeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // BETWEEN includes both ends: bounds 5 and 8 delete ids 5, 6, 7 and 8, while bounds 8 and
        // 5 match nothing.
        return "DELETE FROM InfractionData WHERE id BETWEEN ? AND ?";
    }
}
