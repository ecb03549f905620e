/*
 * Callable that Room runs to delete acceleration rows in an id range, using the DAO's shared
 * prepared delete statement.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

/**
 * Deletes the UserAccelerationData rows whose ids lie between fromId and toId, both included, in
 * one transaction.
 */
public final class AccelerationInRangeCallable implements Callable {
    public final AccelerationDao dao;
    public final long fromId;
    public final long toId;

    public AccelerationInRangeCallable(AccelerationDao dao, long fromId, long toId) {
        this.dao = dao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public final Object call() {
        // The shared statement is borrowed here and handed back in the finally block, so a failed
        // delete does not leave it held.
        SupportSQLiteStatement statement = this.dao.__preparedStmtOfDeleteEntryById.acquire();
        // Placeholders 1 and 2 get fromId and then toId, in that order.
        statement.bindLong(1, this.fromId);
        statement.bindLong(2, this.toId);
        this.dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.__db.setTransactionSuccessful();
            // Unit is the result handed back to the suspending caller.
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
            this.dao.__preparedStmtOfDeleteEntryById.release(statement);
        }
    }
}
