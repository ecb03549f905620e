/*
 * Stores one key-value configuration in the Room table remote_configuration and reads it back as a
 * live stream. upsert writes a RemoteConfiguration through the insertion adapter inside a
 * transaction, and observe returns a Flow that reruns a one-row query whenever that table changes.
 * The shared Converter turns the configuration map into a string column on write and back into a
 * map on read, so both paths depend on its two methods mirroring each other.
 */
package com.talvario.gemini.configuration;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.talvario.gemini.data.model.entity.Converter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;

public final class RemoteConfigurationDaoImpl implements RemoteConfigurationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RemoteConfiguration> __insertAdapterOfRemoteConfiguration;

    /**
     * One Converter instance serves both the insert binding and the mapping in observe.
     */
    private final Converter __converter = new Converter();

    private final SharedSQLiteStatement __deleteAdapter;

    public RemoteConfigurationDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfRemoteConfiguration = new EntityInsertionAdapter<RemoteConfiguration>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE makes an insert that collides with a stored row's key remove that row
                // first, so upserting an existing id overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `remote_configuration` (`id`,`remoteConfig`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final RemoteConfiguration entity) {
                statement.bindLong(1, entity.getId());
                // A null string from the converter is bound as SQL NULL instead of being passed to
                // bindString.
                final String _tmp = __converter.mapToString(entity.getRemoteConfig());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM remote_configuration";
            }
        };
    }

    @NonNull
    @Override
    public Object upsert(@NonNull final RemoteConfiguration configuration,
            @NonNull final Continuation<? super Unit> continuation) {
        // The true flag runs the callable on Room's transaction path, and the call suspends until
        // the callable returns.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @NonNull
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertAdapterOfRemoteConfiguration.insert(configuration);
                    // If insert throws, this line is skipped and endTransaction rolls the write
                    // back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @NonNull
    @Override
    public Flow<RemoteConfiguration> observe() {
        final String _sql = "SELECT * FROM remote_configuration LIMIT 1";
        // The query has no placeholders, so the statement is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room reruns the callable each time the listed table is invalidated, for example after
        // upsert, so collectors receive each newly stored value; false means the read is not
        // wrapped in a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"remote_configuration"}, new Callable<RemoteConfiguration>() {
            @Override
            public RemoteConfiguration call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Throws if the result lacks either column, instead of reading from a wrong
                    // index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfRemoteConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteConfig");
                    final RemoteConfiguration _result;
                    // With LIMIT 1, an empty table emits null, and when several rows exist only
                    // the first one SQLite returns is used.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Map<String, Object> _tmpRemoteConfig;
                        final String _tmp;
                        // A NULL column reaches stringToMap as null.
                        if (_cursor.isNull(_cursorIndexOfRemoteConfig)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfRemoteConfig);
                        }
                        _tmpRemoteConfig = __converter.stringToMap(_tmp);
                        _result = new RemoteConfiguration(_tmpId,_tmpRemoteConfig);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The same statement serves every rerun of the flow, so it is released only when this
            // callable is finalized, not after each query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Empty list: no converter type has to be supplied from outside, since the Converter field is
     * created directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
