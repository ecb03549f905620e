/*
 * Room data access for CollectOnlyPeriodData rows: reads the row with the highest id, inserts one
 * row, and deletes either all rows or those matched by a two-bound statement. Every method hands
 * its work to CoroutinesRoom.execute with the caller's continuation, so callers suspend until the
 * database work finishes. Each write runs inside its own transaction.
 */
package app.sensing;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CollectOnlyPeriodDaoImpl implements CollectOnlyPeriodDao {
  public final RoomDatabase database;

  public final CollectOnlyPeriodInsertAdapter insertAdapter;

  public final CollectOnlyPeriodDeleteBetweenStatement deleteBetweenStatement;

  public final CollectOnlyPeriodDeleteQuery deleteAllStatement;

  /**
   * Each statement helper is created once and bound to this database; the write methods acquire
   * and release them per call, so they are reused.
   */
  public CollectOnlyPeriodDaoImpl(SensorEngineDatabase database) {
    this.database = database;
    insertAdapter = new CollectOnlyPeriodInsertAdapter(database);
    deleteBetweenStatement = new CollectOnlyPeriodDeleteBetweenStatement(database);
    deleteAllStatement = new CollectOnlyPeriodDeleteQuery(database);
  }

  @Override
  public final Object getLatestPeriod(Continuation continuation) {
    // No bind arguments; ORDER BY id DESC with LIMIT 1 yields at most one row, the one with the
    // largest id.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CollectOnlyPeriodData ORDER BY id DESC LIMIT 1", 0);
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a non-transactional read; the cancellation signal lets the query stop if the
    // caller's coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable() {
      @Override
      public final Object call() {
        CollectOnlyPeriodData _result = null;
        Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
          // Column indexes are looked up by name, so a missing column throws before any row is
          // read.
          int startTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          int encodedStartTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_start_time");
          int endTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          int encodedEndTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "encoded_end_time");
          int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty table leaves _result null, which is what the caller receives.
          if (_cursor.moveToFirst()) {
            long startTime = _cursor.getLong(startTimeIndex);
            long encodedStartTime = _cursor.getLong(encodedStartTimeIndex);
            long endTime = _cursor.getLong(endTimeIndex);
            long encodedEndTime = _cursor.getLong(encodedEndTimeIndex);
            int id = _cursor.getInt(idIndex);
            _result = new CollectOnlyPeriodData(startTime, encodedStartTime, endTime, encodedEndTime, id);
          }
        } finally {
          // The cursor is closed and the query released even if reading throws, which returns the
          // query to Room's pool.
          _cursor.close();
          query.release();
        }
        return _result;
      }
    }, continuation);
  }

  @Override
  public final Object insertPeriod(final CollectOnlyPeriodData period, Continuation continuation) {
    // The body wraps the insert in a transaction, so an insert that throws is rolled back.
    return CoroutinesRoom.execute(database, true, new Callable() {
      @Override
      public final Object call() {
        database.beginTransaction();
        try {
          insertAdapter.insert(period);
          // Reached only if insert returns normally; without it endTransaction would roll the row
          // back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public final Object deleteAll(Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new Callable() {
      @Override
      public final Object call() {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it goes back for reuse on any outcome.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public final Object deleteBetween(final long start, final long end, Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new Callable() {
      @Override
      public final Object call() {
        final SupportSQLiteStatement _stmt = deleteBetweenStatement.acquire();
        // Bound in order: start to the first placeholder, end to the second.
        _stmt.bindLong(1, start);
        _stmt.bindLong(2, end);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteBetweenStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
