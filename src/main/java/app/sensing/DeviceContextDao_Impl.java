/*
 * Writes DeviceContextData rows, and reads and removes them by id or by time, for the suspending
 * DAO calls. Inserts run blocking in one transaction through the insertion adapter. Reads hand a
 * pooled RoomSQLiteQuery, a cancellation signal and a row-mapping callable to
 * CoroutinesRoom.execute. The two range methods run their callables through CoroutinesRoom.execute
 * inside a transaction. The shared delete statements are built here on the same database; each is
 * compiled once and handed out through acquire and release.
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

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData;
import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link DeviceContextDao}. The two feature objects are stored as JSON
 * text; the three push columns are the only ones that may be NULL.
 */
public final class DeviceContextDao_Impl implements DeviceContextDao {
  public final RoomDatabase database;

  /**
   * Compiled once per DAO; each insert binds one entity through bind() and executes the INSERT.
   */
  public final EntityInsertionAdapter<DeviceContextData> insertAdapter;

  public final SharedSQLiteStatement deleteByIdStatement;

  public final SharedSQLiteStatement deleteByTimeStatement;

  public DeviceContextDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DeviceContextData>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes on a key instead of failing. The id,
        // placeholder 29, passes through nullif, so an id of 0 is written as NULL rather than as
        // 0.
        return "INSERT OR REPLACE INTO `DeviceContextData` (`app_version`,`bar`,`battery_level`,`reason`,`powered`,`low_power_mode`,`app_usage_perm`,`activity_perm`,`bluetooth_perm`,`gps_loc`,`user_notify`,`phone_call_perm`,`sms_perm`,`wifi_loc`,`push_enabled`,`sdk_version`,`time_unix_epoch`,`time_zone`,`tracking_state`,`tracking_config_version`,`on_phone_features`,`push_id`,`push_name`,`push_notification_config_id`,`os_version`,`device_model`,`device_type`,`additional_info`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceContextData entity) {
        // Both JSON columns, 21 and 28, are written with one Gson taken from LazyGson for this
        // bind.
        final Gson gson = LazyGson.INSTANCE.getGsonLazy().getValue();
        // Indexes 1 to 28 follow the column list of the INSERT exactly; moving a column there
        // without moving its bind here writes values into the wrong columns.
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
        statement.bindString(21, gson.toJson(entity.getOnPhoneFeatures()));
        // A missing push value is bound as NULL through bindNullable.
        bindNullable(statement, 22, entity.getPushNotificationId());
        bindNullable(statement, 23, entity.getPushNotificationName());
        bindNullable(statement, 24, entity.getPushNotificationConfigId());
        statement.bindString(25, entity.getOsVersion());
        statement.bindString(26, entity.getDeviceModel());
        statement.bindString(27, entity.getDeviceType());
        statement.bindString(28, gson.toJson(entity.getAdditionalInfo()));
        statement.bindLong(29, entity.getId());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM DeviceContextData WHERE id BETWEEN ? AND ?";
      }
    };
    this.deleteByTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM DeviceContextData WHERE time_unix_epoch BETWEEN ? AND ?";
      }
    };
  }

  /**
   * Binds SQL NULL when value is null and the string otherwise; used for placeholders 22 to 24.
   */
  private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void uploadDeviceContext(final DeviceContextData... deviceContext) {
    // Room's check that this blocking insert is not called from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All given entities go in under one transaction, so either every one is written or, if one
      // fails, none is. Called with no arguments, the transaction commits with nothing written.
      insertAdapter.insert(deviceContext);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object getMinId(final Continuation continuation) {
    // MIN(id) on an empty table still yields one row holding NULL. false means no transaction, and
    // the signal lets a cancelled coroutine cancel the query.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MIN(id) FROM DeviceContextData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new MinIdQuery(this, statement), continuation);
  }

  @Override
  public Object getMaxId(final Continuation continuation) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM DeviceContextData", 0);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new LongRowQueryF(this, statement), continuation);
  }

  @Override
  public Object getMaxIdBefore(final long endTime, final Continuation continuation) {
    // The comparison is strict less-than. With rows at epochs 100 (id 1) and 200 (id 2), endTime
    // 200 gives id 1, while endTime 100 matches no row and MAX gives NULL.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT MAX(id) FROM DeviceContextData WHERE time_unix_epoch < ?", 1);
    statement.bindLong(1, endTime);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new LatestEpochQuery4(this, statement), continuation);
  }

  @Override
  public Object getOrderedInRange(final long minKey, final long maxKey, final Continuation continuation) {
    // BETWEEN includes both ends: minKey 3 and maxKey 5 return ids 3, 4 and 5 in ascending order,
    // and a minKey above maxKey returns nothing.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DeviceContextData WHERE id BETWEEN ? AND ? ORDER BY id ASC", 2);
    statement.bindLong(1, minKey);
    statement.bindLong(2, maxKey);
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, signal, new DeviceContextLoader(this, statement), continuation);
  }

  @Override
  public Object getInRange(final long minId, final long maxId, final Continuation continuation) {
    // The true flag runs DeleteRangeTaskB with the bounds minId and maxId inside a Room
    // transaction.
    return CoroutinesRoom.execute(database, true, new DeleteRangeTaskB(this, minId, maxId), continuation);
  }

  @Override
  public Object deleteInRange(final long startTime, final long endTime, final Continuation continuation) {
    // Runs DeleteRangeTaskAlt2 with the time bounds in the same transactional way.
    return CoroutinesRoom.execute(database, true, new DeleteRangeTaskAlt2(this, startTime, endTime), continuation);
  }
}
