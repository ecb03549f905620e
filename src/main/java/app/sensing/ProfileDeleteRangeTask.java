/*
 * Callable that runs StateDataDao's prepared time-range delete with two epoch bounds in one
 * transaction and returns Unit.
 */
package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfileDeleteRangeTask implements Callable {
    public final StateDataDao dao;
    public final long fromUnixEpoch;
    public final long toUnixEpoch;

    public ProfileDeleteRangeTask(StateDataDao stateDataDao, long fromUnixEpoch, long toUnixEpoch) {
        this.dao = stateDataDao;
        this.fromUnixEpoch = fromUnixEpoch;
        this.toUnixEpoch = toUnixEpoch;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // fromUnixEpoch binds placeholder 1 and toUnixEpoch binds placeholder 2; the SQL in
        // __preparedStmtOfDeleteByTime decides whether the bounds are inclusive.
        SupportSQLiteStatement acquire = this.dao.__preparedStmtOfDeleteByTime.acquire();
        acquire.bindLong(1, this.fromUnixEpoch);
        acquire.bindLong(2, this.toUnixEpoch);
        // beginTransaction sits outside the try, so a failure there skips both endTransaction and
        // the statement release.
        this.dao.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.dao.__db.setTransactionSuccessful();
            // The row count from the delete is dropped, so callers only ever get Unit.INSTANCE.
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
            this.dao.__preparedStmtOfDeleteByTime.release(acquire);
        }
    }
}
