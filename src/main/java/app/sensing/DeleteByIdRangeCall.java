/*
 * Callable that binds startId and endId as arguments 1 and 2 of the holder's shared
 * deleteByIdAdapter statement and runs it inside one transaction.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByIdRangeCall implements Callable<Unit> {
  public DeleteByIdRangeCall(
      final SensorDaoHolder daoHolder,
      final long startId,
      final long endId) {
    this.daoHolder = daoHolder;
    this.startId = startId;
    this.endId = endId;
  }

  public final SensorDaoHolder daoHolder;

  public final long startId;

  public final long endId;

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = daoHolder.deleteByIdAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endId);
    daoHolder.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      daoHolder.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      daoHolder.database.endTransaction();
      daoHolder.deleteByIdAdapter.release(_stmt);
    }
  }
}
