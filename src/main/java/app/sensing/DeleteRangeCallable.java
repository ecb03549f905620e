/*
 * Runs LocationDao2's shared prepared delete statement with two long parameters in one database
 * transaction and returns Unit. The statement is acquired from the DAO at the start and released
 * at the end.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeCallable implements Callable {

    public final LocationDao2 dao;
    public final long firstArgument;
    public final long secondArgument;

    public DeleteRangeCallable(LocationDao2 locationDao2, long firstArgument, long secondArgument) {
        this.dao = locationDao2;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = this.dao.__deleteAdapterOfLocationData_1.acquire();
        acquire.bindLong(1, this.firstArgument);
        // Both values must be bound before execution; the 1-based indexes map firstArgument and
        // secondArgument to the first and second placeholders.
        acquire.bindLong(2, this.secondArgument);
        this.dao.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction commits only if setTransactionSuccessful ran; otherwise it rolls
            // back, and the statement is released in either case.
            this.dao.__db.endTransaction();
            this.dao.__deleteAdapterOfLocationData_1.release(acquire);
        }
    }
}
