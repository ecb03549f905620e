/*
 * Callable that deletes with the dao's shared deleteIdRangeAction statement, binding rangeStart
 * and rangeEnd, inside one transaction.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteRangeTask5 implements Callable<Unit> {
    public final AccelerometerDao dao;
    public final long rangeStart;
    public final long rangeEnd;

    public DeleteRangeTask5(AccelerometerDao accelerometerDao, long rangeStart, long rangeEnd) {
        this.dao = accelerometerDao;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public final Unit call() {
        // The shared statement is acquired per call and always released in finally, after
        // endTransaction, so the next call can reuse it.
        SupportSQLiteStatement statement = this.dao.deleteIdRangeAction.acquire();
        statement.bindLong(1, this.rangeStart);
        statement.bindLong(2, this.rangeEnd);
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Without setTransactionSuccessful, as when executeUpdateDelete throws, endTransaction
            // rolls the delete back.
            this.dao.database.endTransaction();
            this.dao.deleteIdRangeAction.release(statement);
        }
    }
}
