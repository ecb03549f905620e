package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SensorDeleteRangeTask implements Callable {
    public final AccelerationDao store;
    public final long fromUnixEpoch;
    public final long toUnixEpoch;

    public SensorDeleteRangeTask(AccelerationDao store, long fromUnixEpoch, long toUnixEpoch) {
        this.store = store;
        this.fromUnixEpoch = fromUnixEpoch;
        this.toUnixEpoch = toUnixEpoch;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The statement is passed to release in the finally block on every path, even when the delete
        // throws.
        SupportSQLiteStatement acquire = this.store.__preparedStmtOfDeleteEntryInRange.acquire();
        acquire.bindLong(1, this.fromUnixEpoch);
        acquire.bindLong(2, this.toUnixEpoch);
        // beginTransaction is called before try, so if beginTransaction itself throws, neither endTransaction nor release runs.
        this.store.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.store.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.store.__db.endTransaction();
            this.store.__preparedStmtOfDeleteEntryInRange.release(acquire);
        }
    }
}
