/*
 * Callable that binds startTime and endTime as arguments 1 and 2 of the AccelerometerDao's
 * deleteTimeRangeAltAction statement and runs it inside one transaction.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByTimeRangeCall implements Callable<Unit> {
  public DeleteByTimeRangeCall(
      final AccelerometerDao daoHolder,
      final long startTime,
      final long endTime) {
    this.daoHolder = daoHolder;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public final AccelerometerDao daoHolder;

  public final long startTime;

  public final long endTime;

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = daoHolder.deleteTimeRangeAltAction.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endTime);
    daoHolder.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      daoHolder.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      daoHolder.database.endTransaction();
      daoHolder.deleteTimeRangeAltAction.release(_stmt);
    }
  }
}
