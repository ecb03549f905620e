/*
 * Stores heartbeat records in the HeartbeatData table through Room. Inserts go through one
 * insertion adapter, reads through Room queries and loader callables, and deletes reuse shared
 * precompiled statements through runStatement. The suspending methods pass a Callable to
 * CoroutinesRoom.execute, whose boolean argument says whether the Callable runs inside a
 * transaction. insert blocks the caller and must not run inside a suspending transaction.
 */
package app.sensing;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link HeartbeatDao}. The on-phone features and the additional info are
 * stored in their own columns; the versions map is stored as JSON text. The
 * {@link HeartbeatUploader3} methods are the same operations under the names the database exposes.
 */
public final class HeartbeatDao_Impl implements HeartbeatDao {
  public final RoomDatabase database;

  /**
   * Built once per DAO; its statement replaces an existing row that has the same key instead of
   * failing.
   */
  public final EntityInsertionAdapter<HeartbeatData> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<HeartbeatData> deletionAdapter;

  /**
   * The shared statements are precompiled once and lent out by acquire. Each must be released
   * after use before the next caller can take it again.
   */
  public final SharedSQLiteStatement deleteAllQuery;

  public final SharedSQLiteStatement deleteIdRangeQuery;

  public final SharedSQLiteStatement deleteEpochRangeQuery;

  public HeartbeatDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<HeartbeatData>(database) {
      @Override
      public String createQuery() {
        // nullif on the id position binds NULL instead of 0, so an entity whose id is 0 is not
        // written under the id 0.
        return "INSERT OR REPLACE INTO `HeartbeatData` (`app_version`,`bar`,`battery_level`,`reason`,`powered`,`low_power_mode`,`app_usage_perm`,`activity_perm`,`bluetooth_perm`,`gps_loc`,`user_notify`,`phone_call_perm`,`sms_perm`,`wifi_loc`,`push_enabled`,`sdk_version`,`time_unix_epoch`,`time_zone`,`tracking_state`,`tracking_config_version`,`push_id`,`push_name`,`push_notification_config_id`,`os_version`,`device_model`,`device_type`,`id`,`gps_crash_enabled`,`enhanced_trip_data_enabled`,`no_location_data_enabled`,`hard_brake_alert_enabled`,`battery_optimization_disabled`,`auto_perm_removal`,`sdk_mode`,`standby_state`,`location_accuracy`,`versions`,`pipeline_config`,`fe_java_sensor_collection`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeartbeatData entity) {
        // Positions follow the column order in createQuery one to one. Adding a column means
        // changing the query and these indexes together.
        statement.bindString(1, entity.getAppVersion());
        statement.bindLong(2, entity.getBackgroundRefresh());
        statement.bindDouble(3, entity.getBatteryLevel());
        statement.bindString(4, entity.getHeartbeatReason());
        statement.bindLong(5, entity.isPowered());
        statement.bindLong(6, entity.getLowPowerMode());
        statement.bindLong(7, entity.getPermissionAppUsage());
        statement.bindLong(8, entity.getPermissionActivity());
        statement.bindLong(9, entity.getPermissionBluetooth());
        statement.bindLong(10, entity.getPermissionGps());
        statement.bindLong(11, entity.getPermissionNotify());
        statement.bindLong(12, entity.getPermissionPhone());
        statement.bindLong(13, entity.getPermissionSms());
        statement.bindLong(14, entity.getPermissionWifi());
        statement.bindLong(15, entity.getPushEnabled());
        statement.bindString(16, entity.getSdkVersion());
        statement.bindLong(17, entity.getTimestamp());
        statement.bindLong(18, entity.getTimeZone());
        statement.bindString(19, entity.getTrackingState());
        statement.bindString(20, entity.getVersion());
        // The three push notification fields may be null and go through bindNullable; bindString
        // rejects null, so the other strings must be non-null.
        bindNullable(statement, 21, entity.getPushNotificationId());
        bindNullable(statement, 22, entity.getPushNotificationName());
        bindNullable(statement, 23, entity.getPushNotificationConfigId());
        statement.bindString(24, entity.getOsVersion());
        statement.bindString(25, entity.getDeviceModel());
        statement.bindString(26, entity.getDeviceType());
        statement.bindLong(27, entity.getId());
        // The nested on-phone features and additional info are flattened into columns 28 to 39 of
        // the same row.
        final HeartbeatData.HeartbeatOnPhoneFeatures features = entity.getOnPhoneFeatures();
        statement.bindLong(28, features.getCrashDetectionEnabled());
        statement.bindLong(29, features.getEnhancedTripDataEnabled());
        statement.bindLong(30, features.getNoLocationDataEnabled());
        statement.bindLong(31, features.getHardBrakeAlertEnabled());
        final HeartbeatData.HeartbeatAdditionalInfo info = entity.getAdditionalInfo();
        statement.bindLong(32, info.getBatteryOptimizationDisabled());
        statement.bindLong(33, info.isAutoRevokeWhitelisted());
        statement.bindString(34, info.getSdkMode());
        statement.bindLong(35, info.getStandbyState());
        statement.bindLong(36, info.getLocationAccuracy());
        // The versions map is stored as one JSON text column, written with the shared lazily
        // created Gson instance.
        statement.bindString(37, LazyGson.INSTANCE.getGsonLazy().getValue().toJson(info.getVersions()));
        statement.bindString(38, info.getPipelineConfig());
        statement.bindLong(39, info.getFeJavaSensorCollection());
      }
    };
    // The deletion adapter and the three shared delete statements are created once here and reused
    // by every call.
    this.deletionAdapter = new HeartbeatDeleteAdapter(database);
    this.deleteAllQuery = new DeleteAllQuery(database);
    this.deleteIdRangeQuery = new DeleteIdRangeQuery(database);
    this.deleteEpochRangeQuery = new DeleteEpochRangeQuery(database);
  }

  /**
   * Writes SQL NULL for a null string; bindString would reject it.
   */
  private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Runs one of the shared statements, binding the two bounds when given, in a transaction.
   */
  private Callable<Unit> runStatement(final SharedSQLiteStatement query, final long... bounds) {
    // Binding happens when the callable runs, not when it is built, so each run binds fresh
    // values. The bounds go to positions 1 and 2 in the order given, and deleteAll binds nothing.
    return () -> {
      final SupportSQLiteStatement statement = query.acquire();
      for (int i = 0; i < bounds.length; i++) {
        statement.bindLong(i + 1, bounds[i]);
      }
      database.beginTransaction();
      try {
        statement.executeUpdateDelete();
        // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the delete
        // back.
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
        // Release runs after endTransaction in finally, so the shared statement goes back whether
        // the delete succeeded or failed.
        query.release(statement);
      }
    };
  }

  @Override
  public Object deleteHeartbeats(final List heartbeats, final Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new InsertListTask(this, heartbeats), continuation);
  }

  @Override
  public Object uploadHeartbeats(final List list, final Continuation continuation) {
    return deleteHeartbeats(list, continuation);
  }

  @Override
  public void insert(final HeartbeatData... heartbeats) {
    // Throws if the current thread is inside a suspending Room transaction, where a blocking
    // transaction could stall the database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All given heartbeats are written in one transaction: if one fails, none is kept. An empty
      // array writes nothing.
      insertAdapter.insert(heartbeats);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void saveHeartbeats(final HeartbeatData... heartbeatDataArr) {
    insert(heartbeatDataArr);
  }

  @Override
  public Object deleteAll(final Continuation continuation) {
    // Passing true runs the delete in Room's transaction as well as the inner one from
    // runStatement.
    return CoroutinesRoom.execute(database, true, runStatement(deleteAllQuery), continuation);
  }

  @Override
  public Object fetchHeartbeats(final Continuation continuation) {
    // Reads pass false, so they run outside a transaction. The cancellation signal lets Room stop
    // the query when the calling coroutine is cancelled.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM HeartbeatData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new HeartbeatDataLoader(this, statement), continuation);
  }

  @Override
  public Object loadHeartbeats(final Continuation continuation) {
    return fetchHeartbeats(continuation);
  }

  @Override
  public Object getOrderedInRange(final long from, final long until, final Continuation continuation) {
    // BETWEEN includes both bounds, so from 3 until 5 returns ids 3, 4 and 5 in ascending order.
    // If from is greater than until, no rows match.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM HeartbeatData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
    statement.bindLong(1, from);
    statement.bindLong(2, until);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new HeartbeatDataLoader(this, statement), continuation);
  }

  @Override
  public Object getMaxId(final Continuation continuation) {
    // MAX over an empty table still returns one row, and its value is NULL.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM HeartbeatData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new LongRowQueryB(this, statement), continuation);
  }

  @Override
  public Object getMaxIdBefore(final long before, final Continuation continuation) {
    // The comparison is strict, so rows stamped exactly at before are left out of the maximum.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM HeartbeatData WHERE time_unix_epoch < ?", 1);
    statement.bindLong(1, before);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new LatestEpochQuery3(this, statement), continuation);
  }

  @Override
  public Object getMinId(final Continuation continuation) {
    // Like MAX, MIN returns a single NULL when the table is empty.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM HeartbeatData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new SingleLongStatementCallable(this, statement), continuation);
  }

  /**
   * Deletes by id, as {@link HeartbeatDao} declares for this table.
   */
  @Override
  public Object deleteInRange(final long from, final long until, final Continuation continuation) {
    // from and until bind to the statement's first and second positions, and the delete runs in a
    // transaction.
    return CoroutinesRoom.execute(database, true, runStatement(deleteIdRangeQuery, from, until), continuation);
  }

  @Override
  public Object getInRange(final long from, final long to, final Continuation continuation) {
    return CoroutinesRoom.execute(database, true, runStatement(deleteIdRangeQuery, from, to), continuation);
  }

  @Override
  public Object deleteBetween(final long from, final long until, final Continuation continuation) {
    return CoroutinesRoom.execute(database, true, new HeartbeatDeleteRangeTask(this, from, until), continuation);
  }
}
