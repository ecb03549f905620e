/*
 * Stores and observes the session in the session_token table: insertSessionToken writes with
 * INSERT OR REPLACE in a write transaction, clearSessionTokens deletes every row, and
 * observeSessionToken returns a Flow that runs the query again whenever Room's invalidation
 * tracker reports a change to session_token. The extraFields map passes through JsonMapConverter
 * on the way in and on the way out, so its values come back as strings.
 */
package com.talvario.mobilesdk.core.internal.database;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvario.mobilesdk.core.internal.JsonMapConverter;
import com.talvario.mobilesdk.core.internal.SessionTokenDao;
import com.talvario.mobilesdk.core.internal.database.model.SessionTokenEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The single stored session: saving replaces it, and its extra fields are kept as a JSON object.
 */
final class SessionTokenDao_Impl implements SessionTokenDao {
  private final RoomDatabase db;

  /**
   * One converter per DAO, used both by the insert binding and by the flow's mapping.
   */
  private final JsonMapConverter converter = new JsonMapConverter();

  private final EntityInsertionAdapter<SessionTokenEntity> insertAdapter;

  private final SharedSQLiteStatement clearStatement;

  SessionTokenDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<SessionTokenEntity>(db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `session_token` (`id`,`sessionId`,`refreshToken`,`userId`,`shortUserId`,`extraFields`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, SessionTokenEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSessionId());
        // refreshToken is the only nullable column, so a missing token is bound as SQL NULL rather
        // than as a string.
        if (entity.getRefreshToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRefreshToken());
        }
        statement.bindString(4, entity.getUserId());
        statement.bindLong(5, entity.getShortUserId());
        // The whole extras map is stored as a single JSON text column.
        statement.bindString(6, converter.toJson(entity.getExtraFields()));
      }
    };
    this.clearStatement = new SharedSQLiteStatement(db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM session_token";
      }
    };
  }

  @Override
  public Object insertSessionToken(SessionTokenEntity entity, Continuation<? super Unit> continuation) {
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
  public Object clearSessionTokens(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, () -> {
      // Acquire and release bracket the transaction, so the shared DELETE statement is handed back
      // even when the delete fails.
      SupportSQLiteStatement statement = clearStatement.acquire();
      try {
        db.beginTransaction();
        try {
          statement.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      } finally {
        clearStatement.release(statement);
      }
    }, continuation);
  }

  /**
   * Emits the stored session, or null when there is none, and again after each change.
   */
  @Override
  public Flow<SessionTokenEntity> observeSessionToken() {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM session_token LIMIT 1", 0);
    // The table-name array is what the invalidation tracker watches; any write to session_token, a
    // clear included, makes the flow run the query again.
    return CoroutinesRoom.createFlow(db, false, new String[] {"session_token"}, () -> {
      try (Cursor cursor = DBUtil.query(db, query, false, null)) {
        // An empty table emits null, as it is after clearSessionTokens.
        if (!cursor.moveToFirst()) {
          return null;
        }
        // The refreshToken index is looked up once because it serves both the null check and the
        // read of the value.
        int refreshToken = cursor.getColumnIndexOrThrow("refreshToken");
        Map<String, String> extraFields = new LinkedHashMap<>();
        Map<String, Object> stored = converter.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("extraFields")));
        if (stored != null) {
          for (Map.Entry<String, Object> field : stored.entrySet()) {
            // String.valueOf turns each parsed value into text, so a value the converter yields as
            // the number 5 comes back as "5", and a null value becomes the text "null".
            extraFields.put(field.getKey(), String.valueOf(field.getValue()));
          }
        }
        return new SessionTokenEntity(
            cursor.getLong(cursor.getColumnIndexOrThrow("id")),
            cursor.getString(cursor.getColumnIndexOrThrow("sessionId")),
            cursor.isNull(refreshToken) ? null : cursor.getString(refreshToken),
            cursor.getString(cursor.getColumnIndexOrThrow("userId")),
            cursor.getLong(cursor.getColumnIndexOrThrow("shortUserId")),
            extraFields);
      }
    });
  }
}
