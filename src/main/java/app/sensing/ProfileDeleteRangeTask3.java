package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfileDeleteRangeTask3 implements Callable {
    public final SignificantMotionDao dao;
    public final long fromId;
    public final long toId;

    public ProfileDeleteRangeTask3(SignificantMotionDao significantMotionDao, long fromId, long toId) {
        this.dao = significantMotionDao;
        this.fromId = fromId;
        this.toId = toId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // fromId fills the first placeholder and toId the second; the statement always goes back
        // through release.
        SupportSQLiteStatement acquire = this.dao.__preparedStmtOfDeleteById.acquire();
        acquire.bindLong(1, this.fromId);
        acquire.bindLong(2, this.toId);
        this.dao.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Only a normal return from the delete reaches setTransactionSuccessful, and the result is always Unit.INSTANCE.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
            this.dao.__preparedStmtOfDeleteById.release(acquire);
        }
    }
}
