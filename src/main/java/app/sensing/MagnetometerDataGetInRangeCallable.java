/*
 * Runs the DAO's shared range-delete statement: binds the two bounds, executes it inside a
 * transaction and hands the statement back in a finally block.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

/**
 * Deletes the MagnetometerData rows whose ids lie between fromId and toId, both included, in
 * one transaction.
 */
public final class MagnetometerDataGetInRangeCallable implements Callable {
    public final MagnetometerDataDao dao;
    public final long fromId;
    public final long toId;

    public MagnetometerDataGetInRangeCallable(MagnetometerDataDao dao, long fromId, long toId) {
        this.dao = dao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statement = this.dao.deleteByIdQuery.acquire();
        // Placeholder 1 takes fromId and placeholder 2 takes toId; fromId 10 and toId 20 remove
        // ids 10 through 20.
        statement.bindLong(1, this.fromId);
        statement.bindLong(2, this.toId);
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Marks the transaction to commit; if the delete throws, this is skipped and
            // endTransaction rolls it back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteByIdQuery.release(statement);
        }
    }
}
