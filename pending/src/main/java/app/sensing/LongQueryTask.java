package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class LongQueryTask implements Callable {
    public final GyroscopeDao dao;
    public final androidx.room.a0_2 query;

    public LongQueryTask(GyroscopeDao dao, androidx.room.a0_2 query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        androidx.room.w_2 db = dao.__db;
        androidx.room.a0_2 statement = this.query;
        Long result = null;
        Cursor cursor = u3.b_2.c(db, statement, false, null);
        try {
            // Null when the cursor has no row or its first column is NULL; otherwise the long
            // value.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : result;
        } finally {
            // Runs even when reading throws, so the cursor is always closed.
            cursor.close();
            this.query.h();
        }
    }
}
