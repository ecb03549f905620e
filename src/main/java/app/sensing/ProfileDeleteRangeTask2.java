/*
 * Callable that runs StateDataDao's prepared id-range delete with two bounds in one transaction;
 * callers get Unit, not the row count.
 */
package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfileDeleteRangeTask2 implements Callable {
    public final StateDataDao dao;
    public final long fromId;
    public final long toId;

    public ProfileDeleteRangeTask2(StateDataDao stateDataDao, long fromId, long toId) {
        this.dao = stateDataDao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // fromId binds placeholder 1 and toId binds placeholder 2; the SQL held by
        // __preparedStmtOfDeleteById decides how they bound the delete.
        SupportSQLiteStatement acquire = this.dao.__preparedStmtOfDeleteById.acquire();
        acquire.bindLong(1, this.fromId);
        acquire.bindLong(2, this.toId);
        // A throw from beginTransaction, which is outside the try, skips both endTransaction and
        // release.
        this.dao.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // setTransactionSuccessful is skipped if the delete throws; endTransaction and release still run.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
            this.dao.__preparedStmtOfDeleteById.release(acquire);
        }
    }
}
