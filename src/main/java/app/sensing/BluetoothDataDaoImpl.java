/*
 * Stores BluetoothData rows in Room. It offers a blocking batch insert in one transaction, suspend
 * reads of the id bounds, of the largest id before a time and of id-ordered rows, and suspend
 * range tasks that run inside a transaction. The constructor builds the insert adapter and two
 * shared delete statements against the same RoomDatabase. Each suspend method hands a Callable
 * that holds this DAO to CoroutinesRoom.execute, which resumes the Continuation with that
 * Callable's result.
 */
package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData;
import kotlin.coroutines.Continuation;

public final class BluetoothDataDaoImpl implements BluetoothSink {
  public BluetoothDataDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new BluetoothDataInsertAdapter(__db);
    this.deleteByIdQuery = new BluetoothDataDeleteByIdQuery(__db);
    this.deleteByTimeQuery = new BluetoothDataDeleteByTimeQuery(__db);
  }

  public final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every submitBluetooth call.
   */
  public final BluetoothDataInsertAdapter insertAdapter;

  public final BluetoothDataDeleteByIdQuery deleteByIdQuery;

  public final BluetoothDataDeleteByTimeQuery deleteByTimeQuery;

  @Override
  public void submitBluetooth(final BluetoothData... dataPoint) {
    // Throws if the thread is already inside a suspending transaction, because this method opens
    // its own blocking transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // Every row in the varargs batch goes in under one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls back the whole
    // batch.
    try {
      insertAdapter.insert(dataPoint);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object getMinId(final Continuation continuation) {
    final String _sql = "SELECT MIN(id) FROM BluetoothData";
    // The query has no placeholders, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a transaction. The cancellation signal lets the running
    // query stop if the coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new MaxIdBeforeQuery(this, _statement), continuation);
  }

  @Override
  public Object getMaxId(final Continuation continuation) {
    final String _sql = "SELECT MAX(id) FROM BluetoothData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new EventLongQuery(this, _statement), continuation);
  }

  @Override
  public Object getInRange(final long start, final long end, final Continuation continuation) {
    // true makes CoroutinesRoom run the task inside a transaction. No statement is built here; the
    // task receives this DAO and both bounds.
    return CoroutinesRoom.execute(database, true, new DeleteRangeTaskD2(this, start, end), continuation);
  }

  @Override
  public Object deleteInRange(final long start, final long end, final Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new DeleteRangeTaskB2(this, start, end), continuation);
  }

  @Override
  public Object getMaxIdBefore(final long timeStamp,
      final Continuation continuation) {
    // The comparison is strict less-than, so a row stamped exactly at timeStamp is not counted.
    final String _sql = "SELECT MAX(id) FROM BluetoothData WHERE time_unix_epoch < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeStamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new MaxIdBeforeQuery(this, _statement), continuation);
  }

  @Override
  public Object getOrderedInRange(final long startId, final long endId,
      final Continuation continuation) {
    // BETWEEN includes both ends, so startId 5 and endId 7 yields ids 5, 6 and 7 in ascending
    // order.
    final String _sql = "SELECT * FROM BluetoothData WHERE id BETWEEN ? AND ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new BluetoothDataReader(this, _statement), continuation);
  }
}
