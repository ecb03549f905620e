package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteIdRangeTask implements Callable {
    public final IdRangeDao dao;
    public final long startRange;
    public final long endRange;

    public DeleteIdRangeTask(IdRangeDao dao, long startRange, long endRange) {
        this.dao = dao;
        this.startRange = startRange;
        this.endRange = endRange;
    }

    @Override
    public final Object call() {
        // The statement taken here goes back to __deleteInRangeStatement in finally, even if the
        // update throws.
        SupportSQLiteStatement statement = dao.__deleteInRangeStatement.acquire();
        statement.bindLong(1, startRange);
        statement.bindLong(2, endRange);
        dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Reached only after the delete has run without throwing.
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
            dao.__deleteInRangeStatement.release(statement);
        }
    }
}
