/*
 * Callable that deletes rows through the MagnetometerDataDao's shared deleteByTimeQuery, binding
 * startId and endId to its two parameters inside a transaction.
 */
package app.sensing;

import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MagnetometerDeleteRangeTask implements Callable {
  public final MagnetometerDataDao dao;
  public final long endId;
  public final long startId;

  public MagnetometerDeleteRangeTask(MagnetometerDataDao dao, long startId, long endId) {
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
      // Ending the transaction without setTransactionSuccessful rolls the delete back if it threw;
      // the statement is released back to the DAO in both cases.
      dao.database.endTransaction();
      dao.deleteByTimeQuery.release(stmt);
    }
  }
}
