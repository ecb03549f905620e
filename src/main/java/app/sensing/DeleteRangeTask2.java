/*
 * Callable that deletes, inside one transaction, the rows matched by the dao's time-range
 * statement, binding startTime and endTime as its two arguments and returning Unit.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteRangeTask2 implements Callable {
  public final PressureDataDao dao;

  public final long startTime;

  public final long endTime;

  public DeleteRangeTask2(PressureDataDao dao, long startTime, long endTime) {
    this.dao = dao;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public final Object call() {
    // The dao's shared statement is acquired here and released in finally, after the transaction
    // ends, whether or not the delete throws.
    final SupportSQLiteStatement _stmt = dao.deleteByTimeRangeAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endTime);
    dao.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
      dao.deleteByTimeRangeAdapter.release(_stmt);
    }
  }
}
