/*
 * Room data access for PressureData rows. The range writes and deletes pass a task bound to this
 * DAO to CoroutinesRoom.execute with the transaction flag set. Reads acquire a pooled
 * RoomSQLiteQuery, bind their arguments and run a reader task without a transaction but with a
 * cancellation signal. insertPressure is the only blocking method and manages its own transaction.
 */
package app.sensing;

import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

public final class PressureDataDao implements PressureDao {

  public final PressureDataDeleteByIdRangeAdapter deleteByIdRangeAdapter;

  public final PressureDataDeleteByTimeRangeAdapter2 deleteByTimeRangeAdapter2;

  public final PressureDataDeleteByTimeRangeAdapter deleteByTimeRangeAdapter;

  public final RoomDatabase database;

  public final PressureDataInsertAdapter insertAdapter;

  public PressureDataDao(RoomDatabase roomDatabase) {
    this.database = roomDatabase;
    this.insertAdapter =
        new PressureDataInsertAdapter(roomDatabase);
    this.deleteByIdRangeAdapter =
        new PressureDataDeleteByIdRangeAdapter(roomDatabase);
    this.deleteByTimeRangeAdapter =
        new PressureDataDeleteByTimeRangeAdapter(roomDatabase);
    this.deleteByTimeRangeAdapter2 =
        new PressureDataDeleteByTimeRangeAdapter2(roomDatabase);
  }

  @Override
  public final Object deleteInRange(
      long startId, long endId, Continuation continuation) {
    // true asks Room to run the task inside a transaction. The task carries this DAO and the two
    // bounds, and the result reaches the caller through the Continuation.
    return CoroutinesRoom.execute(
        this.database,
        true,
        new DeleteRangeTask2(this, startId, endId),
        continuation);
  }

  @Override
  public final Object queryRange(
      long startTime, long endTime, Continuation continuation) {
    // Runs DeleteRangeTask3 with the two times, in a transaction like deleteInRange.
    return CoroutinesRoom.execute(
        this.database,
        true,
        new DeleteRangeTask3(this, startTime, endTime),
        continuation);
  }

  @Override
  public final Object getInRange(
      long startId, long endId, Continuation continuation) {
    return CoroutinesRoom.execute(
        this.database,
        true,
        new PressureDeleteRangeTask(this, startId, endId),
        continuation);
  }

  @Override
  public final Object getOrderedInRange(
      long startId, long endId, Continuation continuation) {

    // BETWEEN includes both ends, so bounds 5 and 7 return ids 5, 6 and 7 in ascending order, and
    // a start above the end returns no rows. The 2 is the number of placeholders bound below.
    RoomSQLiteQuery roomSQLiteQuery =
        RoomSQLiteQuery.acquire(
            "SELECT * FROM PressureData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
    roomSQLiteQuery.bindLong(1, startId);
    roomSQLiteQuery.bindLong(2, endId);
    // false means no wrapping transaction. The cancellation signal lets Room stop the read if the
    // calling coroutine is cancelled.
    return CoroutinesRoom.execute(
        this.database,
        false,
        DBUtil.createCancellationSignal(),
        new PressureDataReader(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final Object getMaxId(Continuation continuation) {

    // MAX over an empty table still returns one row, holding NULL.
    RoomSQLiteQuery roomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT MAX(id) FROM PressureData", 0);
    return CoroutinesRoom.execute(
        this.database,
        false,
        DBUtil.createCancellationSignal(),
        new MaxIdQuery2(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final Object getMinId(Continuation continuation) {

    // No placeholders, hence the argument count of 0. MIN over an empty table also returns a
    // single NULL row.
    RoomSQLiteQuery roomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT MIN(id) FROM PressureData", 0);
    return CoroutinesRoom.execute(
        this.database,
        false,
        DBUtil.createCancellationSignal(),
        new MaxIdTask(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final Object getMaxIdBefore(long endTime, Continuation continuation) {

    // The comparison is strictly less-than, so a row whose time_unix_epoch equals endTime is
    // excluded. With endTime 100, times up to 99 match.
    RoomSQLiteQuery roomSQLiteQuery =
        RoomSQLiteQuery.acquire(
            "SELECT MAX(id) FROM PressureData WHERE time_unix_epoch < ?", 1);
    roomSQLiteQuery.bindLong(1, endTime);
    return CoroutinesRoom.execute(
        this.database,
        false,
        DBUtil.createCancellationSignal(),
        new LatestLongQuery2(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final void insertPressure(PressureData... pressureDataArray) {
    // Order matters here. assertNotSuspendingTransaction() and beginTransaction() run first, setTransactionSuccessful() only after insert() returns without throwing, and
    // endTransaction() runs in finally on every path. An empty array still goes through the whole sequence.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(pressureDataArray);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
