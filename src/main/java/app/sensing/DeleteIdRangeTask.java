/*
 * Runs the DAO's shared deleteByIdQuery statement with two bound longs inside a database
 * transaction, returning Unit for Kotlin callers.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteIdRangeTask implements Callable {
    public final GravityDao2 dao;
    public final long startRange;
    public final long endRange;

    public DeleteIdRangeTask(GravityDao2 dao, long startRange, long endRange) {
        this.dao = dao;
        this.startRange = startRange;
        this.endRange = endRange;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statement = dao.deleteByIdQuery.acquire();
        // The bounds go to placeholders 1 and 2 in that order, so the statement's SQL must expect
        // start first and end second.
        statement.bindLong(1, startRange);
        statement.bindLong(2, endRange);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.deleteByIdQuery.release(statement);
        }
    }
}
