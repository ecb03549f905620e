/*
 * Runs the GyroscopeDao's shared prepared delete statement with two long parameters inside a
 * single database transaction, and returns Unit when call() completes; the statement is borrowed
 * from the DAO and handed back afterwards.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ClearRangeCallable implements Callable {

    public final GyroscopeDao dao;
    public final long firstArgument;
    public final long secondArgument;

    public ClearRangeCallable(GyroscopeDao gyroscopeDao, long firstArgument, long secondArgument) {
        this.dao = gyroscopeDao;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = this.dao.deleteByIdStatement.acquire();
        acquire.bindLong(1, this.firstArgument);
        acquire.bindLong(2, this.secondArgument);
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back; releasing the statement afterwards keeps it reusable even
            // on failure.
            this.dao.database.endTransaction();
            this.dao.deleteByIdStatement.release(acquire);
        }
    }
}
