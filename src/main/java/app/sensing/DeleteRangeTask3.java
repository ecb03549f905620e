/*
 * Callable that runs the shared deleteByTimeRangeAdapter2 statement of a PressureDataDao, with
 * startMillis and endMillis bound, inside one database transaction. It returns Unit so that a
 * Kotlin coroutine caller receives a value.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeTask3 implements Callable {

    public final long endMillis;

    public final long startMillis;

    public final PressureDataDao dao;

    public DeleteRangeTask3(PressureDataDao pressureDataDao, long startMillis, long endMillis) {
        this.dao = pressureDataDao;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statementB = this.dao.deleteByTimeRangeAdapter2.acquire();
        // startMillis fills the first placeholder and endMillis the second; swapping them changes
        // which bound the statement sees.
        statementB.bindLong(1, this.startMillis);
        statementB.bindLong(2, this.endMillis);
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            statementB.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            this.dao.deleteByTimeRangeAdapter2.release(statementB);
        }
    }
}
