/*
 * Room data access for SignificantMotionData rows: a blocking transactional insert, suspend reads
 * of id bounds and of an ordered id range, and transactional range tasks for reading and deleting.
 * Each read binds its arguments into a pooled RoomSQLiteQuery and hands it to a Callable that
 * CoroutinesRoom.execute runs on Room's executor. The insert adapter and both prepared delete
 * statements are created once in the constructor against the same RoomDatabase.
 */
package app.sensing;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class SignificantMotionDao implements SignificantMotionDao2 {
  public final RoomDatabase __db;

  public final SignificantMotionInsertAdapter __insertionAdapterOfSignificantMotionData;

  public final SignificantMotionDeleteByIdQuery __preparedStmtOfDeleteById;

  public final SignificantMotionDeleteByTimeQuery __preparedStmtOfDeleteByTime;

  public SignificantMotionDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSignificantMotionData = new SignificantMotionInsertAdapter(__db);
    this.__preparedStmtOfDeleteById = new SignificantMotionDeleteByIdQuery(__db);
    this.__preparedStmtOfDeleteByTime = new SignificantMotionDeleteByTimeQuery(__db);
  }

  @Override
  public final void insertSignificantMotion(final SignificantMotionData... data) {
    // This is Room's guard against blocking database access from a coroutine context inherited
    // from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs between beginTransaction() and endTransaction(); endTransaction() sits in finally so it is reached even when the
    // insert throws.
    __db.beginTransaction();
    try {
      // All items of the varargs array go into one transaction, so either every row is stored or,
      // on an exception, none is. An empty array commits nothing.
      __insertionAdapterOfSignificantMotionData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public final Object getOrderedInRange(final long minId, final long maxId,
      final Continuation $completion) {
    // BETWEEN includes both ends, so minId=5 and maxId=7 return ids 5, 6 and 7, while a minId
    // greater than maxId returns no rows.
    final String _sql = "SELECT * FROM SignificantMotionData WHERE id BETWEEN ? AND ? ORDER BY id ASC";
    // acquire takes a pooled statement sized for two arguments. It is not released here but passed
    // to the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxId);
    // The signal lets Room abort the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SignificantMotionQuery(this, _statement), $completion);
  }

  @Override
  public final Object getMinId(final Continuation $completion) {
    // MIN over an empty table still yields one row holding NULL, so the result can be null.
    final String _sql = "SELECT MIN(id) FROM SignificantMotionData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FirstLongQuery(this, _statement), $completion);
  }

  @Override
  public final Object getMaxId(final Continuation $completion) {
    // As with getMinId, an empty table gives a single NULL instead of no row.
    final String _sql = "SELECT MAX(id) FROM SignificantMotionData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SensorLongQuery(this, _statement), $completion);
  }

  @Override
  public final Object getMaxIdBefore(final long unixEpoch,
      final Continuation $completion) {
    // The comparison is strict, so a row stamped exactly unixEpoch is excluded, and having no
    // earlier row gives NULL.
    final String _sql = "SELECT MAX(id) FROM SignificantMotionData WHERE time_unix_epoch < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unixEpoch);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FirstLongQuery(this, _statement), $completion);
  }

  @Override
  public final Object getInRange(final long minUnixEpoch, final long maxUnixEpoch,
      final Continuation $completion) {
    // true runs the task inside a transaction, and the task receives this DAO and both bounds.
    return CoroutinesRoom.execute(__db, true, new ProfileDeleteRangeTask3(this, minUnixEpoch, maxUnixEpoch), $completion);
  }

  @Override
  public final Object deleteInRange(final long start, final long end,
      final Continuation $completion) {
    // This also runs inside a transaction, so the delete commits as a whole or not at all.
    return CoroutinesRoom.execute(__db, true, new DeleteRangeTaskC2(this, start, end), $completion);
  }
}
