/*
 * Callable that binds startMillis and endMillis into the shared deleteByTimeStatement of a
 * DeviceContextDao_Impl and executes it inside a single transaction on that DAO's database. It
 * yields Unit for a Kotlin caller.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeTaskAlt2 implements Callable {

    public final long endMillis;

    public final long startMillis;

    public final DeviceContextDao_Impl dao;

    public DeleteRangeTaskAlt2(DeviceContextDao_Impl deviceContextDao, long startMillis, long endMillis) {
        this.dao = deviceContextDao;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statement = this.dao.deleteByTimeStatement.acquire();
        // The bounds are bound positionally, start as parameter 1 and end as parameter 2.
        statement.bindLong(1, this.startMillis);
        statement.bindLong(2, this.endMillis);
        RoomDatabase database = this.dao.database;
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            this.dao.deleteByTimeStatement.release(statement);
        }
    }
}
