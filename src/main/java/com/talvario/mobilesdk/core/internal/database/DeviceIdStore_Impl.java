/*
 * Reads and writes the device_id table through Room's coroutine helpers: saveDeviceId runs an
 * insert keyed on id inside a write transaction, and loadDeviceId reads the first row as a
 * DeviceIdEntity, or null when the table is empty.
 */
package com.talvario.mobilesdk.core.internal.database;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvario.mobilesdk.core.internal.DeviceIdStore;
import com.talvario.mobilesdk.core.internal.database.model.DeviceIdEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The stored device id: saving replaces the row with the same id.
 */
final class DeviceIdStore_Impl implements DeviceIdStore {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DeviceIdEntity> insertAdapter;

  DeviceIdStore_Impl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<DeviceIdEntity>(db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means saving with an existing id overwrites that row instead of failing on
        // the primary key.
        return "INSERT OR REPLACE INTO `device_id` (`id`,`deviceId`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DeviceIdEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getDeviceId());
      }
    };
  }

  @Override
  public Object saveDeviceId(DeviceIdEntity entity, Continuation<? super Unit> continuation) {
    // Passing true marks the block as transactional, so Room runs it on its transaction dispatcher
    // and resumes the continuation with the result.
    return CoroutinesRoom.execute(db, true, () -> {
      db.beginTransaction();
      try {
        insertAdapter.insert(entity);
        db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object loadDeviceId(Continuation<? super DeviceIdEntity> continuation) {
    // There is no ORDER BY, so when several ids exist, which row comes first is up to SQLite.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM device_id LIMIT 1", 0);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), () -> {
      try (Cursor cursor = DBUtil.query(db, query, false, null)) {
        return cursor.moveToFirst()
            ? new DeviceIdEntity(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getString(cursor.getColumnIndexOrThrow("deviceId")))
            : null;
      } finally {
        // The acquired query goes back to Room's pool whether or not reading succeeded.
        query.release();
      }
    }, continuation);
  }
}
