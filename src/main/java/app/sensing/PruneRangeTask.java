/*
 * Deletes gravity DAO rows by binding two nanosecond bounds into the shared deleteByTimeQuery
 * statement and running it in one transaction, then returns Unit.
 */
package app.sensing;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class PruneRangeTask implements Callable {
    public final GravityDao2 dao;
    public final long newerThanNanos;
    public final long olderThanNanos;

    public PruneRangeTask(GravityDao2 dao, long newerThanNanos, long olderThanNanos) {
        this.dao = dao;
        this.newerThanNanos = newerThanNanos;
        this.olderThanNanos = olderThanNanos;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SupportSQLiteStatement statement = this.dao.deleteByTimeQuery.acquire();
        statement.bindLong(1, this.newerThanNanos);
        statement.bindLong(2, this.olderThanNanos);
        // Success is marked only after the delete returns, so a thrown exception leaves
        // endTransaction to roll back. The statement is always released back to its shared query.
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteByTimeQuery.release(statement);
        }
    }

}
