/*
 * Removes location rows by running the DAO's shared __deleteAdapterOfLocationData statement with
 * two timestamp bounds inside a single transaction, then returns Unit.
 */
package app.sensing;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeTask4 implements Callable {
    public final LocationDao2 dao;
    public final long newestTimestamp;
    public final long oldestTimestamp;

    public DeleteRangeTask4(LocationDao2 dao, long newestTimestamp, long oldestTimestamp) {
        this.dao = dao;
        this.newestTimestamp = newestTimestamp;
        this.oldestTimestamp = oldestTimestamp;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SupportSQLiteStatement statement = this.dao.__deleteAdapterOfLocationData.acquire();
        // newestTimestamp binds to placeholder 1 and oldestTimestamp to placeholder 2. Swapping
        // the constructor arguments changes which bound each placeholder receives.
        statement.bindLong(1, this.newestTimestamp);
        statement.bindLong(2, this.oldestTimestamp);
        // A throw from the delete skips setTransactionSuccessful, so endTransaction rolls back.
        // The statement is released either way.
        this.dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
            this.dao.__deleteAdapterOfLocationData.release(statement);
        }
    }

}
