/*
 * Callable that deletes rows through the GyroscopeDao's shared deleteByTimeStatement, binding
 * startId and endId as its two parameters and running the delete in its own transaction.
 */
package app.sensing;

import java.util.concurrent.Callable;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class DeleteRangeTask implements Callable {
  public final GyroscopeDao dao;
  public final long endId;
  public final long startId;

  public DeleteRangeTask(GyroscopeDao dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    SupportSQLiteStatement stmt = dao.deleteByTimeStatement.acquire();
    stmt.bindLong(1, startId);
    stmt.bindLong(2, endId);
    dao.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // The transaction ends and the statement goes back to the DAO even if the delete throws, in
      // which case the delete is rolled back.
      dao.database.endTransaction();
      dao.deleteByTimeStatement.release(stmt);
    }
  }
}
