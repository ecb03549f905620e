package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Reads the first column of the first row as a Long.
 */
public final class LatestIdQuery implements Callable {
    public final MagnetometerDataDao dao;
    public final androidx.room.a0_2 statement;

    public LatestIdQuery(MagnetometerDataDao dao,
            androidx.room.a0_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Returns null, not 0, when there is no row or its value is NULL.
     */
    @Override
    public final Object call() {
        androidx.room.w_2 db = dao.database;
        androidx.room.a0_2 query = statement;
        Cursor cursor = u3.b_2.c(db, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            // Runs even when reading throws, so the cursor is always closed.
            cursor.close();
            statement.h();
        }
    }
}
