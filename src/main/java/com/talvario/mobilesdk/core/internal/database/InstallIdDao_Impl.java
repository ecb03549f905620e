/*
 * Manages the install_id table: getInstallId reads the first row or null, insert adds a row with
 * INSERT OR ABORT, and deleteInstallIds empties the table. replaceInstallId wraps the interface's
 * default implementation in withTransaction, so its steps commit or roll back together.
 */
package com.talvario.mobilesdk.core.internal.database;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvario.mobilesdk.core.internal.database.model.InstallIdEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The stored install id; replaceInstallId deletes and inserts in one transaction.
 */
final class InstallIdDao_Impl implements InstallIdDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<InstallIdEntity> insertAdapter;

  private final SharedSQLiteStatement deleteStatement;

  InstallIdDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<InstallIdEntity>(db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes an insert whose id is already present fail on the primary key instead of
        // overwriting that row.
        return "INSERT OR ABORT INTO `install_id` (`id`,`installId`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, InstallIdEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getInstallId());
      }
    };
    // One compiled DELETE statement is shared and handed out by acquire and release, so it is not
    // recompiled on each call.
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM install_id";
      }
    };
  }

  @Override
  public Object getInstallId(Continuation<? super InstallIdEntity> continuation) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM install_id LIMIT 1", 0);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), () -> {
      try (Cursor cursor = DBUtil.query(db, query, false, null)) {
        return cursor.moveToFirst()
            ? new InstallIdEntity(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getString(cursor.getColumnIndexOrThrow("installId")))
            : null;
      } finally {
        query.release();
      }
    }, continuation);
  }

  @Override
  public Object insert(InstallIdEntity installId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, () -> {
      db.beginTransaction();
      try {
        insertAdapter.insert(installId);
        db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        db.endTransaction();
      }
    }, continuation);
  }

  @Override
  public Object deleteInstallIds(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, () -> {
      // The statement is acquired before the transaction and released in the outer finally, so it
      // returns to the shared slot even if the delete or the commit throws.
      SupportSQLiteStatement statement = deleteStatement.acquire();
      try {
        db.beginTransaction();
        try {
          // Deletes every row; an empty table is not an error.
          statement.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      } finally {
        deleteStatement.release(statement);
      }
    }, continuation);
  }

  @Override
  public Object replaceInstallId(InstallIdEntity installId, Continuation<? super Unit> continuation) {
    // withTransaction suspends until a transaction is open and passes its continuation to the
    // default implementation, so the delete and insert calls made there run inside that same
    // transaction.
    return RoomDatabaseKt.withTransaction(db, transaction -> InstallIdDao.DefaultImpls.replaceInstallId(this, installId, transaction), continuation);
  }
}
