package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class MaxIdQueryB implements Callable {
    public final androidx.room.a0_2 statement;
    public final LocationDao2 dao;

    public MaxIdQueryB(LocationDao2 dao, androidx.room.a0_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Long value = null;
        Cursor cursor = u3.b_2.c(this.dao.database, this.statement, false, null);
        try {
            // An empty result and a NULL aggregate cell both leave the value null, so callers must
            // handle null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = Long.valueOf(cursor.getLong(0));
            }
            return value;
        } finally {
            // The cursor and the statement are released in finally, even when reading the row
            // throws.
            cursor.close();
            this.statement.h();
        }
    }
}
