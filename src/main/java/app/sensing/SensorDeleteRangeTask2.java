package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SensorDeleteRangeTask2 implements Callable {
    public final ActivityDataDao_Impl dao;
    public final long fromUnixEpoch;
    public final long toUnixEpoch;

    public SensorDeleteRangeTask2(ActivityDataDao_Impl activityDataDao, long fromUnixEpoch, long toUnixEpoch) {
        this.dao = activityDataDao;
        this.fromUnixEpoch = fromUnixEpoch;
        this.toUnixEpoch = toUnixEpoch;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Same order as the other range deletes: take the statement, bind from and to, call beginTransaction,
        // execute, setTransactionSuccessful, then endTransaction and release in finally.
        SupportSQLiteStatement acquire = this.dao.deleteTimeRangeStatement.acquire();
        acquire.bindLong(1, this.fromUnixEpoch);
        acquire.bindLong(2, this.toUnixEpoch);
        // Because beginTransaction is outside the try, a throw from it skips both endTransaction and release.
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteTimeRangeStatement.release(acquire);
        }
    }
}
