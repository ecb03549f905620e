/*
 * Room-backed storage of activity recognition records: blocking batch inserts, range deletes, and
 * id queries run as coroutines. The constructor builds the insert adapter and two shared delete
 * statements once, and keeps them in public fields. Each task object below is constructed with
 * this DAO. The queries run through CoroutinesRoom with a cancellation signal and outside a
 * transaction.
 */
package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData;

import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link ActivityDataDao}. The predictions list is stored as JSON text.
 */
public final class ActivityDataDao_Impl implements ActivityDataDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<ActivityRecognitionData> insertAdapter;

  public final SharedSQLiteStatement deleteIdRangeStatement;

  public final SharedSQLiteStatement deleteTimeRangeStatement;

  public ActivityDataDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ActivityRecognitionData>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE lets an entity whose id already exists overwrite that row; nullif
        // turns an id of 0 into NULL, so the database picks the id instead.
        return "INSERT OR REPLACE INTO `ActivityData` (`tracking_config_version`,`predictions`,`time_unix_epoch`,`tracking_state`,`battery_level`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ActivityRecognitionData entity) {
        statement.bindString(1, entity.getVersion());
        // Predictions are stored as one JSON string from the shared, lazily created Gson, so any
        // reader must parse that same format.
        statement.bindString(2, LazyGson.INSTANCE.getGsonLazy().getValue().toJson(entity.getPredictions()));
        statement.bindLong(3, entity.getTimestampSeconds());
        statement.bindString(4, entity.getTrackingState());
        statement.bindDouble(5, entity.getBatteryLevel());
        statement.bindLong(6, entity.getId());
      }
    };
    this.deleteIdRangeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // BETWEEN includes both ends: 10 and 20 deletes ids 10 through 20, and a start above the
        // end deletes nothing.
        return "DELETE FROM ActivityData WHERE id BETWEEN ? AND ?";
      }
    };
    this.deleteTimeRangeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM ActivityData WHERE time_unix_epoch BETWEEN ? AND ?";
      }
    };
  }

  @Override
  public void submitActivities(final ActivityRecognitionData... data) {
    // Room throws here if this thread is inside a suspending transaction, because this insert
    // blocks. The transaction makes all rows land or none, and an empty call just commits an empty
    // transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object getInRange(final long from, final long to, final Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new DeleteByTimeRangeTask(this, from, to), continuation);
  }

  @Override
  public Object deleteInRange(final long from, final long to, final Continuation continuation) {
    // The true argument asks CoroutinesRoom to run the task inside a transaction.
    return CoroutinesRoom.execute(database, true, new SensorDeleteRangeTask2(this, from, to), continuation);
  }

  @Override
  public Object getMinId(final Continuation continuation) {
    // On an empty table, MIN(id) returns a single NULL row, not no row. The signal lets a
    // cancelled coroutine cancel the running query.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM ActivityData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new QueryFirstLongAlt(this, statement), continuation);
  }

  @Override
  public Object getMaxId(final Continuation continuation) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM ActivityData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new LatestTimestampQueryB(this, statement), continuation);
  }

  @Override
  public Object getMaxIdBefore(final long time, final Continuation continuation) {
    // Strictly before: with a time of 100, a row stamped exactly 100 is not counted.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM ActivityData WHERE time_unix_epoch < ?", 1);
    statement.bindLong(1, time);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new LatestTimestampQueryB(this, statement), continuation);
  }

  @Override
  public Object getOrderedInRange(final long from, final long to, final Continuation continuation) {
    // Both bounds are inclusive and rows come in ascending id order, so 5 and 7 yield ids 5, 6 and
    // 7 where they exist.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ActivityData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
    statement.bindLong(1, from);
    statement.bindLong(2, to);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new ActivityRecognitionQuery(this, statement), continuation);
  }
}
