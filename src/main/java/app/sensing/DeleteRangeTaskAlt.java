/*
 * Callable that runs the EventDataDao's shared deleteByTimeQuery with startId and endId bound,
 * wrapping the delete in a transaction of its own.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeTaskAlt implements Callable {
  public final EventDataDao dao;
  public final long endId;
  public final long startId;

  public DeleteRangeTaskAlt(EventDataDao dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    SupportSQLiteStatement stmt = dao.deleteByTimeQuery.acquire();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and the delete is
      // rolled back; either way the statement is released.
      dao.database.endTransaction();
      dao.deleteByTimeQuery.release(stmt);
    }
  }
}
