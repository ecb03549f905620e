/*
 * Callable that runs one prepared delete from PressureDataDao with two id bounds inside a database
 * transaction and returns Unit.
 */
package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PressureDeleteRangeTask implements Callable {
    public final PressureDataDao dao;
    public final long fromId;
    public final long toId;

    public PressureDeleteRangeTask(PressureDataDao pressureDataDao, long fromId, long toId) {
        this.dao = pressureDataDao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The shared statement is bound and run in place; fromId fills placeholder 1 and toId
        // fills placeholder 2, and the SQL decides how they bound the delete.
        SupportSQLiteStatement acquire = this.dao.deleteByIdRangeAdapter.acquire();
        acquire.bindLong(1, this.fromId);
        acquire.bindLong(2, this.toId);
        // setTransactionSuccessful runs only if the delete returns normally; endTransaction and release run on every path.
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            // Release hands the statement back for reuse once the transaction has ended.
            this.dao.deleteByIdRangeAdapter.release(acquire);
        }
    }
}
