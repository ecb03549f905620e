package app.sensing;

import android.database.Cursor;

import java.util.concurrent.Callable;

public final class GeofenceLongQueryTask implements Callable {
    public final GeofenceDao dao;
    public final androidx.room.a0_2 query;

    public GeofenceLongQueryTask(GeofenceDao dao, androidx.room.a0_2 query) {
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
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : result;
        } finally {
            cursor.close();
            this.query.h();
        }
    }
}
