/*
 * Deletes rows through the DAO's shared time-range statement inside one transaction and serves as
 * a Callable that returns Unit.
 */
package app.sensing;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteInRangeCallable implements Callable {
    public final long endTime;
    public final long startTime;
    public final QuaternionDao dao;

    public DeleteInRangeCallable(QuaternionDao quaternionDao, long j, long j2) {
        this.dao = quaternionDao;
        this.startTime = j;
        this.endTime = j2;
    }

    @Override
    public final Object call() {
        // The statement is bound before the transaction starts, with startTime in the first
        // placeholder and endTime in the second.
        SupportSQLiteStatement statement = this.dao.__preparedStmtOfDeleteEntryByTime.acquire();
        statement.bindLong(1, this.startTime);
        statement.bindLong(2, this.endTime);
        this.dao.__db.beginTransaction();
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back.
        try {
            statement.executeUpdateDelete();
            this.dao.__db.setTransactionSuccessful();
            Unit unit = Unit.INSTANCE;
            return unit;
        } finally {
            this.dao.__db.endTransaction();
            this.dao.__preparedStmtOfDeleteEntryByTime.release(statement);
        }
    }
}
