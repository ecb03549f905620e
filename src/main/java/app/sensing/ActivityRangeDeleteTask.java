/*
 * Callable that deletes accelerometer rows in a time range, using the DAO's shared time-range
 * statement and its database.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.concurrent.Callable;
import kotlin.Unit;

/**
 * Deletes the AccelerometerData rows whose time_unix_epoch lies between fromTime and toTime, both
 * included, in one transaction.
 */
public final class ActivityRangeDeleteTask implements Callable {
    public final AccelerometerDao dao;
    public final long fromTime;
    public final long toTime;

    public ActivityRangeDeleteTask(AccelerometerDao dao, long fromTime, long toTime) {
        this.dao = dao;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object call() {
        // The statement is acquired before the transaction and released after it ends, whether or
        // not the delete throws.
        SupportSQLiteStatement statement = this.dao.deleteTimeRangeAction.acquire();
        statement.bindLong(1, this.fromTime);
        statement.bindLong(2, this.toTime);
        // Without setTransactionSuccessful before endTransaction, the delete would be rolled back;
        // an exception skips that call, so a failed delete changes nothing.
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteTimeRangeAction.release(statement);
        }
    }
}
