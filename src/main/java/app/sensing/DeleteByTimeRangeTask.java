/*
 * Runs the activity DAO's shared delete statement with startTime and endTime as its two
 * parameters, in one database transaction, and returns Unit.
 */
package app.sensing;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteByTimeRangeTask implements Callable {

  public final ActivityDataDao_Impl dao;
  public final long startTime;
  public final long endTime;

  public DeleteByTimeRangeTask(ActivityDataDao_Impl activityDataDao, long startTime, long endTime) {
    this.dao = activityDataDao;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public final Object call() {
    // The statement is acquired from the DAO and handed back in the finally block, so a failing
    // delete does not hold on to the shared statement.
    SupportSQLiteStatement supportSQLiteStatement = this.dao.deleteIdRangeStatement.acquire();
    supportSQLiteStatement.bindLong(1, this.startTime);
    supportSQLiteStatement.bindLong(2, this.endTime);
    this.dao.database.beginTransaction();
    try {
      supportSQLiteStatement.executeUpdateDelete();
      // This marks the transaction for commit. If executeUpdateDelete throws, the line is skipped
      // and endTransaction undoes any change.
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
      this.dao.deleteIdRangeStatement.release(supportSQLiteStatement);
    }
  }
}
