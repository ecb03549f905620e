/*
 * Callable that runs the HeartbeatDao_Impl's shared deleteEpochRangeQuery with startId and endId
 * bound to its two parameters, inside a transaction.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class HeartbeatDeleteRangeTask implements Callable {
  public final HeartbeatDao_Impl dao;
  public final long endId;
  public final long startId;

  public HeartbeatDeleteRangeTask(HeartbeatDao_Impl dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    SupportSQLiteStatement stmt = dao.deleteEpochRangeQuery.acquire();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back; either way the statement returns to the DAO.
      dao.database.endTransaction();
      dao.deleteEpochRangeQuery.release(stmt);
    }
  }
}
