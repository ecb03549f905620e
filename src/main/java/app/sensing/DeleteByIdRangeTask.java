/*
 * Runs the quaternion DAO's shared prepared delete statement with two bound long values inside one
 * transaction and returns Unit, which lets it serve as a Callable for a suspending call.
 */
package app.sensing;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteByIdRangeTask implements Callable {

  public final long startId;

  public final QuaternionDao dao;

  public final long endId;

  public DeleteByIdRangeTask(QuaternionDao quaternionDao, long startId, long endId) {
    this.dao = quaternionDao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    // The statement belongs to the DAO. The release in finally hands it back even when the delete
    // throws.
    SupportSQLiteStatement supportSQLiteStatement = this.dao.__preparedStmtOfDeleteEntryByTimeRange.acquire();
    // startId fills the first placeholder and endId the second.
    supportSQLiteStatement.bindLong(1, this.startId);
    supportSQLiteStatement.bindLong(2, this.endId);
    this.dao.__db.beginTransaction();
    try {
      supportSQLiteStatement.executeUpdateDelete();
      // This line is reached only if the delete did not throw. Without it, endTransaction rolls
      // the delete back.
      this.dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.__db.endTransaction();
      this.dao.__preparedStmtOfDeleteEntryByTimeRange.release(supportSQLiteStatement);
    }
  }
}
