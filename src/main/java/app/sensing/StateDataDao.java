/*
 * Room data access for StateData: a blocking insert wrapped in a transaction, suspend lookups of
 * the lowest id, the highest id and the highest id before a timestamp, an ordered read of an id
 * range, and transactional range tasks for reading and deleting. Each read binds its arguments
 * into a pooled RoomSQLiteQuery and passes it, with this DAO, to a Callable that
 * CoroutinesRoom.execute runs on Room's executor. The insert adapter and both prepared delete
 * statements are built once against the same RoomDatabase.
 */
package app.sensing;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class StateDataDao implements StateSink {
  public final RoomDatabase __db;

  public final StateDataInsertAdapter __insertionAdapterOfStateData;

  public final StateDataDeleteByIdQuery __preparedStmtOfDeleteById;

  public final StateDataDeleteByTimeQuery __preparedStmtOfDeleteByTime;

  public StateDataDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStateData = new StateDataInsertAdapter(__db);
    this.__preparedStmtOfDeleteById = new StateDataDeleteByIdQuery(__db);
    this.__preparedStmtOfDeleteByTime = new StateDataDeleteByTimeQuery(__db);
  }

  @Override
  public final void insert(final StateData... data) {
    // Room throws here if this blocking call is made from a coroutine context inherited from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs between beginTransaction() and endTransaction(); endTransaction() sits in finally so it is reached even when the
    // insert throws.
    __db.beginTransaction();
    try {
      // Every item in the varargs array is written in one transaction, so a failure part-way
      // stores none of them. An empty array commits without writing.
      __insertionAdapterOfStateData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final Object getOrderedInRange(final long minId, final long maxId,
      final Continuation $completion) {
    // Both bounds are inclusive, so minId=10 and maxId=12 return ids 10, 11 and 12 in ascending
    // order, and reversed bounds return an empty result.
    final String _sql = "SELECT * FROM StateData WHERE id BETWEEN ? AND ? ORDER BY id ASC";
    // The pooled statement holds two arguments and is handed to the loader rather than released
    // here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxId);
    // Cancelling the calling coroutine triggers this signal, which stops the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new StateDataLoader(this, _statement), $completion);
  }

  @Override
  public final Object getMinId(final Continuation $completion) {
    // On an empty table MIN returns one row with NULL, so the lookup can produce null.
    final String _sql = "SELECT MIN(id) FROM StateData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new NullableLongQuery(this, _statement), $completion);
  }

  @Override
  public final Object getMaxId(final Continuation $completion) {
    // Like getMinId, this gives NULL when the table has no rows.
    final String _sql = "SELECT MAX(id) FROM StateData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new TripLongQuery(this, _statement), $completion);
  }

  @Override
  public final Object getMaxIdBefore(final long unixEpoch,
      final Continuation $completion) {
    // The comparison is strict, so a row at exactly unixEpoch does not count, and having no
    // earlier row yields NULL.
    final String _sql = "SELECT MAX(id) FROM StateData WHERE time_unix_epoch < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unixEpoch);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new NullableLongQueryAlt(this, _statement), $completion);
  }

  @Override
  public final Object getInRange(final long minUnixEpoch, final long maxUnixEpoch,
      final Continuation $completion) {
    // Passing true makes Room run the task inside a transaction, with this DAO and both bounds
    // given to it.
    return CoroutinesRoom.execute(__db, true, new ProfileDeleteRangeTask2(this, minUnixEpoch, maxUnixEpoch), $completion);
  }

  @Override
  public final Object deleteInRange(final long start, final long end,
      final Continuation $completion) {
    // The delete task also runs in a transaction, so it commits fully or rolls back.
    return CoroutinesRoom.execute(__db, true, new ProfileDeleteRangeTask(this, start, end), $completion);
  }
}
