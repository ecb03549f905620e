package app.sensing;

import androidx.room.a0_2;
import androidx.room.f_2;
import androidx.room.w_2;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import u3.b_2;

/**
 * Reads and writes rows of the PressureData table. All four statement adapters are built on the
 * one database given to the constructor.
 */
public final class PressureDataDao implements PressureDao {

  public final PressureDataDeleteByIdRangeAdapter deleteByIdRangeAdapter;

  public final PressureDataDeleteByTimeRangeAdapter2 deleteByTimeRangeAdapter2;

  public final PressureDataDeleteByTimeRangeAdapter deleteByTimeRangeAdapter;

  public final w_2 database;

  public final PressureDataInsertAdapter insertAdapter;

  public PressureDataDao(w_2 roomDatabase) {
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
  public final Object deleteIdRange(
      long startId, long endId, IdRangeDeleteContinuation continuation) {
    return f_2.c(
        this.database,
        true,
        new DeleteRangeTask2(this, startId, endId),
        continuation);
  }

  @Override
  public final Object deleteTimeRange(
      long startTime, long endTime, TimeRangeDeleteContinuation continuation) {
    return f_2.c(
        this.database,
        true,
        new DeleteRangeTask3(this, startTime, endTime),
        continuation);
  }

  @Override
  public final Object getInRange(
      long startId, long endId, InRangeContinuation continuation) {
    return f_2.c(
        this.database,
        true,
        new PressureDataInRangeTask(this, startId, endId),
        continuation);
  }

  @Override
  public final Object getOrderedInRange(
      long startId, long endId, OrderedRangeContinuation continuation) {

    // BETWEEN includes both bounds, and rows come back in ascending id order. Example: 5 and 7
    // return ids 5, 6 and 7; a start above the end returns nothing.
    a0_2 roomSQLiteQuery =
        a0_2.e(
            "SELECT * FROM PressureData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
    roomSQLiteQuery.bindLong(1, startId);
    roomSQLiteQuery.bindLong(2, endId);
    return f_2.b(
        this.database,
        false,
        b_2.a(),
        new PressureDataReader(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final Object getMaxId(IdLookupContinuation continuation) {

    // On an empty table, MAX yields one row holding NULL, not zero rows.
    a0_2 roomSQLiteQuery =
        a0_2.e("SELECT MAX(id) FROM PressureData", 0);
    return f_2.b(
        this.database,
        false,
        b_2.a(),
        new MaxIdQuery2(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final Object getMinId(IdLookupContinuation continuation) {

    // Like MAX, MIN over an empty table yields a single NULL row.
    a0_2 roomSQLiteQuery =
        a0_2.e("SELECT MIN(id) FROM PressureData", 0);
    return f_2.b(
        this.database,
        false,
        b_2.a(),
        new MaxIdTask(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final Object getMaxIdBefore(long endTime, IdLookupContinuation continuation) {

    // Strict less-than, so a row stamped exactly endTime is excluded. The time-range deletes are
    // different: they include both bounds.
    a0_2 roomSQLiteQuery =
        a0_2.e(
            "SELECT MAX(id) FROM PressureData WHERE time_unix_epoch < ?", 1);
    roomSQLiteQuery.bindLong(1, endTime);
    return f_2.b(
        this.database,
        false,
        b_2.a(),
        new LatestLongQuery2(this, roomSQLiteQuery),
        continuation);
  }

  @Override
  public final void insertPressure(PressureData... pressureDataArray) {
    // Order matters here. d() and e() run first, G() only after l() returns without throwing, and
    // j() runs in finally on every path. An empty array still goes through the whole sequence.
    this.database.d();
    this.database.e();
    try {
      this.insertAdapter.l(pressureDataArray);
      this.database.G();
    } finally {
      this.database.j();
    }
  }
}
