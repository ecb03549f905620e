/*
 * Callable that deletes rows through the dao's delete-by-time statement, with startTime and
 * endTime as its two bound values, in one transaction, returning Unit.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteRangeTaskC2 implements Callable {
  public final SignificantMotionDao dao;

  public final long startTime;

  public final long endTime;

  public DeleteRangeTaskC2(SignificantMotionDao dao, long startTime, long endTime) {
    this.dao = dao;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public final Object call() {
    // The statement is borrowed from the dao and handed back in finally after the transaction
    // closes, on success or failure alike.
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteByTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endTime);
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfDeleteByTime.release(_stmt);
    }
  }
}
