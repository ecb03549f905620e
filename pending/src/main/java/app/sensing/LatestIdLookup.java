package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Same read as LatestIdQuery, against the database held by SensorDaoHolder.
 */
public final class LatestIdLookup implements Callable {
    public final SensorDaoHolder database;
    public final androidx.room.a0_2 statement;

    public LatestIdLookup(SensorDaoHolder database,
            androidx.room.a0_2 statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        androidx.room.w_2 db = database.db;
        androidx.room.a0_2 query = statement;
        Cursor cursor = u3.b_2.c(db, query, false, null);
        try {
            // An aggregate over no rows yields one NULL row; that becomes null here.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            // Runs even when reading throws, so the cursor is always closed.
            cursor.close();
            statement.h();
        }
    }
}
