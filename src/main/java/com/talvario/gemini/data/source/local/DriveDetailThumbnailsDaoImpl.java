/*
 * Persists and reads per-drive thumbnail rows in the Room table DriveDetailThumbnails. insertAll
 * writes a batch in one transaction through an INSERT OR REPLACE adapter, deleteAll empties the
 * table with a pooled shared statement, and findThumbnails runs a blocking query filtered by drive
 * id and camera and sorted by timestamp. The write and read paths must agree on the column layout:
 * a Date is stored as a Long via Converter, a Camera as its upper-case constant name via the two
 * private switch helpers, and a LatLng split across location_lat and location_lon.
 */
package com.talvario.gemini.data.source.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.talvario.gemini.data.model.entity.Converter;
import com.talvario.gemini.data.model.entity.DriveDetailThumbnails;
import com.talvario.gemini.data.model.response.Camera;
import com.talvario.gemini.data.model.response.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;

public final class DriveDetailThumbnailsDaoImpl implements DriveDetailThumbnailsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DriveDetailThumbnails> __insertAdapterOfDriveDetailThumbnails;

    private final Converter __converter = new Converter();

    private final SharedSQLiteStatement __deleteAdapter;

    public DriveDetailThumbnailsDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDriveDetailThumbnails = new EntityInsertionAdapter<DriveDetailThumbnails>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Placeholders bind in column order, 1 drive_id, 2 timestamp, 3 camera, 4 path, 5
                // latitude, 6 longitude, and bind below must keep that order.
                return "INSERT OR REPLACE INTO `DriveDetailThumbnails` (`drive_id`,`timestamp`,`camera`,`path`,`location_lat`,`location_lon`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DriveDetailThumbnails entity) {
                if (entity.getDriveId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDriveId());
                }
                // Converter maps the Date to a Long; a null result is stored as NULL.
                final Long _tmp = __converter.fromDate(entity.getTimestamp());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                // The camera has no null branch: a null camera makes the switch in
                // __Camera_enumToString throw NullPointerException, which aborts the insert.
                statement.bindString(3, __Camera_enumToString(entity.getCamera()));
                if (entity.getPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPath());
                }
                final LatLng _tmpLocation = entity.getLocation();
                // A null location writes NULL to both coordinate columns, and otherwise both are
                // written, which lets the read side rebuild it.
                if (_tmpLocation != null) {
                    statement.bindDouble(5, _tmpLocation.getLat());
                    statement.bindDouble(6, _tmpLocation.getLon());
                } else {
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
            }
        };
        // Compiled once and handed out through acquire and release; deleteAll uses it.
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM DriveDetailThumbnails";
                return _query;
            }
        };
    }

    @NonNull
    @Override
    public Object deleteAll(@NonNull final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @NonNull
            @Override
            public Unit call() throws Exception {
                // Acquired outside the transaction so that the outer finally returns the statement
                // to the pool even when the delete or the commit throws.
                final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // With no WHERE clause, every row is removed.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __deleteAdapter.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public List<DriveDetailThumbnails> findThumbnails(final Camera camera, final String driveId) {
        // A null driveId binds NULL, and NULL = drive_id is never true in SQL, so such a call
        // returns an empty list.
        final String _sql = "SELECT * FROM DriveDetailThumbnails WHERE ?=drive_id AND ?=camera order by timestamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (driveId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, driveId);
        }
        _argIndex = 2;
        // The camera is bound by name, so Camera.CABIN binds "CABIN", which matches what insert
        // stores; a null camera throws here.
        _statement.bindString(_argIndex, __Camera_enumToString(camera));
        // This query blocks the calling thread, and Room checks here that it is not running inside
        // a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "drive_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "camera");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "location_lon");
            // Presized to the row count; when nothing matches, the result is an empty list, not
            // null.
            final List<DriveDetailThumbnails> _result = new ArrayList<DriveDetailThumbnails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DriveDetailThumbnails _item;
                final String _tmpDriveId;
                if (_cursor.isNull(_cursorIndexOfDriveId)) {
                    _tmpDriveId = null;
                } else {
                    _tmpDriveId = _cursor.getString(_cursorIndexOfDriveId);
                }
                final Date _tmpTimestamp;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                // A NULL timestamp reaches toDate as null.
                _tmpTimestamp = __converter.toDate(_tmp);
                final Camera _tmpCamera;
                final String _tmp_1;
                // The camera is read without a NULL check; any stored text other than "CABIN" or
                // "ROAD" makes __Camera_stringToEnum throw and fails the whole query.
                _tmp_1 = _cursor.getString(_cursorIndexOfCamera);
                _tmpCamera = __Camera_stringToEnum(_tmp_1);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final LatLng _tmpLocation;
                // The location is null only when both columns are NULL, which mirrors the write
                // side setting both or neither.
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLocation = null;
                } else {
                    final float _tmpLat;
                    // Coordinates come back through getFloat, so a stored double keeps about seven
                    // significant digits: a latitude of 51.12345678 can read back off by up to
                    // about 0.000002.
                    _tmpLat = _cursor.getFloat(_cursorIndexOfLatitude);
                    final float _tmpLon;
                    _tmpLon = _cursor.getFloat(_cursorIndexOfLongitude);
                    _tmpLocation = new LatLng(_tmpLat, _tmpLon);
                }
                _item = new DriveDetailThumbnails(_tmpDriveId,_tmpTimestamp,_tmpCamera,_tmpPath,_tmpLocation);
                _result.add(_item);
            }
            return _result;
        } finally {
            // On every exit, including exceptions from the enum mapping, the cursor is closed and
            // the statement is released back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    @Override
    public Object insertAll(final List<DriveDetailThumbnails> list,
            @NonNull final Continuation<? super Unit> continuation) {
        // Runs on Room's transaction path and suspends the caller until the batch is done.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @NonNull
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element is bound and inserted in turn; if any insert throws,
                    // setTransactionSuccessful is skipped and none of the batch is committed.
                    __insertAdapterOfDriveDetailThumbnails.insert(list);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Inverse of __Camera_stringToEnum: the stored text is the exact constant name, e.g. ROAD
     * becomes "ROAD".
     */
    private String __Camera_enumToString(@NonNull final Camera _value) {
        switch (_value) {
            case CABIN: return "CABIN";
            case ROAD: return "ROAD";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    private Camera __Camera_stringToEnum(@NonNull final String _value) {
        // Matching is case-sensitive: "road" throws IllegalArgumentException here, even though
        // Camera's JSON mapping accepts it.
        switch (_value) {
            case "CABIN": return Camera.CABIN;
            case "ROAD": return Camera.ROAD;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Empty list, since the Converter field is created directly instead of being supplied from
     * outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
