/*
 * Callable that binds startId and endId to the dao's delete statement and executes it within one
 * transaction, returning Unit on success.
 */
package app.sensing;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteRangeTaskD2 implements Callable {
  public final BluetoothDataDaoImpl dao;

  public final long startId;

  public final long endId;

  public DeleteRangeTaskD2(BluetoothDataDaoImpl dao, long startId, long endId) {
    this.dao = dao;
    this.startId = startId;
    this.endId = endId;
  }

  @Override
  public final Object call() {
    // The finally block ends the transaction first and then releases the statement, so it is
    // returned for reuse on every outcome.
    final SupportSQLiteStatement _stmt = dao.deleteByIdQuery.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, endId);
    dao.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
      dao.deleteByIdQuery.release(_stmt);
    }
  }
}
