/*
 * Deletes rows through the DAO's shared deleteByIdQuery statement inside one database transaction.
 * It binds the two nanosecond bounds and returns Unit for Kotlin callers.
 */
package app.sensing;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ClearRangeTask implements Callable {
    public final EventDataDao dao;
    public final long newerThanNanos;
    public final long olderThanNanos;

    public ClearRangeTask(EventDataDao dao, long newerThanNanos, long olderThanNanos) {
        this.dao = dao;
        this.newerThanNanos = newerThanNanos;
        this.olderThanNanos = olderThanNanos;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SupportSQLiteStatement statement = this.dao.deleteByIdQuery.acquire();
        statement.bindLong(1, this.newerThanNanos);
        statement.bindLong(2, this.olderThanNanos);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction
        // rolls the delete back. The finally block also hands the statement back to
        // deleteByIdQuery for reuse.
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteByIdQuery.release(statement);
        }
    }

}
