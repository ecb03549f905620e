/*
 * Implements data access for the AccelerometerData table on Room. insertAll runs synchronously in
 * a transaction through the Insert adapter, while the other methods hand a Callable to
 * CoroutinesRoom.execute and complete through the caller's Continuation. Read queries are acquired
 * and bound per call and get a cancellation signal, and the Callables that run them close the
 * cursor and release the statement. The three SharedSQLiteStatement objects are created once per
 * DAO, and range Callables receive this instance.
 */
package app.sensing;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;

public final class AccelerometerDao implements AccelerometerDao2 {
  /**
   * The database that every query, statement and transaction in this DAO runs against.
   */
  public final RoomDatabase database;
  public final Insert insertAction;
  public final DeleteIdRange deleteIdRangeAction;
  public final DeleteTimeRange deleteTimeRangeAction;
  public final DeleteTimeRangeAlt deleteTimeRangeAltAction;

  public AccelerometerDao(RoomDatabase database) {
    this.database = database;
    this.insertAction = new Insert(database);
    this.deleteIdRangeAction = new DeleteIdRange(database);
    this.deleteTimeRangeAction = new DeleteTimeRange(database);
    this.deleteTimeRangeAltAction = new DeleteTimeRangeAlt(database);
  }

  @Override
  public final Object queryRange(final long start, final long end,
      Continuation continuation) {
    // The true flag makes Room run the Callable inside a transaction; the work is done by
    // DeleteByTimeRangeCall, which gets start and end as given.
    return CoroutinesRoom.execute(database, true,
        new DeleteByTimeRangeCall(this, start, end), continuation);
  }

  @Override
  public final void insertAll(AccelerometerData... data) {
    // Throws if the calling thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds each entity and executes its INSERT OR REPLACE; an empty array inserts
      // nothing.
      insertAction.insert(data);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so an exception partway
      // through rolls back every row of the batch together.
      database.endTransaction();
    }
  }

  @Override
  public final Object getOrderedInRange(final long start, final long end,
      Continuation continuation) {
    // BETWEEN is inclusive at both ends: start 5 and end 7 return ids 5, 6 and 7, while a start
    // above end returns no rows.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM AccelerometerData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
    statement.bindLong(1, start);
    statement.bindLong(2, end);
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction wraps this read; AccelerometerQuery reads the cursor and turns it
    // into the result.
    return CoroutinesRoom.execute(database, false, cancellationSignal,
        new AccelerometerQuery(this, statement), continuation);
  }

  @Override
  public final Object getMinId(Continuation continuation) {
    // On an empty table MIN returns a single row holding NULL, not zero rows.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT MIN(id) FROM AccelerometerData", 0);
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, cancellationSignal,
        new LongRowQueryA(this, statement), continuation);
  }

  @Override
  public final Object getInRange(long start, long end, Continuation continuation) {
    return CoroutinesRoom.execute(database, true,
        new DeleteRangeTask5(this, start, end), continuation);
  }

  @Override
  public final Object getMaxIdBefore(final long timeUnixEpoch, Continuation continuation) {
    // Largest id among rows strictly older than timeUnixEpoch; rows stamped exactly at that time
    // are excluded, and no match yields a NULL row.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT MAX(id) FROM AccelerometerData WHERE time_unix_epoch < ?", 1);
    statement.bindLong(1, timeUnixEpoch);
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, cancellationSignal,
        new LatestTimestampQuery2(this, statement), continuation);
  }

  @Override
  public final Object getMaxId(Continuation continuation) {
    // Like the MIN query, an empty table yields one NULL row here.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT MAX(id) FROM AccelerometerData", 0);
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, cancellationSignal,
        new FirstLongQuery2(this, statement), continuation);
  }

  @Override
  public final Object queryMinId(Continuation continuation) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT MIN(id) FROM AccelerometerData", 0);
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    // Unlike getMinId, this method reads the same MIN query with an inline Callable.
    return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
      @Override
      public final Object call() {
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
          // Checks both that a row exists and that its value is not NULL, so an empty table gives
          // null rather than 0.
          return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
          // The cursor is closed and the statement returned to Room's pool even if reading throws,
          // so the statement cannot be reused after this call.
          cursor.close();
          statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public final Object deleteInRange(long start, long end, Continuation continuation) {
    // Runs ActivityRangeDeleteTask inside a transaction, passing this DAO and the two bounds.
    return CoroutinesRoom.execute(database, true,
        new ActivityRangeDeleteTask(this, start, end), continuation);
  }
}
