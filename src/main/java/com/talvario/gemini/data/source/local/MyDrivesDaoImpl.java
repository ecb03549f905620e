/*
 * Stores and reads drive records kept in the MyDrivesItem table through Room, and exposes them to
 * coroutine, Flow and LiveData callers. Writes go through one insert adapter, one update adapter
 * and shared statements built in the constructor, and each write callable opens its own
 * transaction, which commits only if its statement finishes without throwing. The two observing
 * queries join each drive to RecentPanic, DriveListThumbnail and DriveGeocode rows and rebuild
 * CompositeDrivesItem objects. They re-run whenever any of those four tables changes. The
 * isExpired column links deleteAllDrives, which sets the flag on every row, to
 * deleteExpiredDrives, which removes flagged rows, so calling them in that order empties the
 * table.
 */
package com.talvario.gemini.data.source.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvario.gemini.data.model.entity.Address;
import com.talvario.gemini.data.model.entity.CompositeDrivesItem;
import com.talvario.gemini.data.model.entity.Converter;
import com.talvario.gemini.data.model.entity.MyDrivesItem;
import com.talvario.gemini.data.model.entity.TimestampedLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Each DAO method maps one interface call onto one SQL statement or query; the fields below are
 * created once per instance and reused across calls.
 */
public final class MyDrivesDaoImpl implements MyDrivesDao {
    /**
     * The database that every statement, query and transaction below runs against; it also
     * supplies the invalidation tracker the LiveData query uses.
     */
    private final RoomDatabase database;

    /**
     * Writes whole MyDrivesItem rows; because of the OR IGNORE clause, a row whose id is already
     * stored is skipped rather than replaced.
     */
    private final EntityInsertionAdapter<MyDrivesItem> insertionAdapter;

    /**
     * Maps Date values to and from the Long stored in start_ts and end_ts; the insert, update and
     * read paths share this one instance, so all three use the same conversion.
     */
    private final Converter converter = new Converter();

    /**
     * Rewrites every column of an existing row matched by id; expireDrives uses it.
     */
    private final EntityDeletionOrUpdateAdapter<MyDrivesItem> updateAdapter;

    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Empties the table with no condition; getAllDrives acquires it.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Removes only rows whose flag is stored as 1; deleteExpiredDrives acquires it.
     */
    private final SharedSQLiteStatement deleteExpiredStatement;

    /**
     * Sets the expired flag on every row without removing any; deleteAllDrives acquires it.
     */
    private final SharedSQLiteStatement markAllExpiredStatement;

    /**
     * Only builds the adapter and statement objects here; each one compiles its SQL against the
     * database when it is first acquired.
     */
    public MyDrivesDaoImpl(@NonNull RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<MyDrivesItem>(__db) {
            @Override
            protected String createQuery() {
                // The column order here fixes the bind indexes 1 to 11 used below, so adding or
                // moving a column means changing both this list and every index together. With OR
                // IGNORE, an item whose id clashes with a stored row is dropped, and
                // insertAndReturnIdsList reports -1 for it instead of a row id.
                return "INSERT OR IGNORE INTO `MyDrivesItem` (`id`,`distanceMapMatchedKm`,`isExpired`,`start_lat`,`start_lon`,`start_sp`,`start_ts`,`end_lat`,`end_lon`,`end_sp`,`end_ts`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per item by the adapter; parameter indexes are 1-based and follow the
            // column list in createQuery.
            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, MyDrivesItem value) {
                // A null id is bound as SQL NULL rather than throwing; whether the table accepts
                // that row depends on its schema.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                statement.bindDouble(2, value.getDistanceMapMatchedKm());
                // SQLite has no boolean type, so the flag is stored as 1 or 0; getDriveById turns
                // any non-zero value back into true, while deleteExpiredDrives matches exactly 1.
                final int _tmp = value.isExpired() ? 1 : 0;
                statement.bindLong(3, _tmp);
                // The start and end locations are dereferenced without a null check, so an item
                // with either location null makes bind throw NullPointerException, and the
                // enclosing transaction is rolled back.
                final TimestampedLocation _tmpStartTimestampedLocation = value.getStartTimestampedLocation();
                statement.bindDouble(4, _tmpStartTimestampedLocation.getLat());
                statement.bindDouble(5, _tmpStartTimestampedLocation.getLon());
                statement.bindDouble(6, _tmpStartTimestampedLocation.getSp());
                // The timestamp passes through the shared converter; when that yields null the
                // column gets SQL NULL, which the readers turn back into a null Long before
                // calling toDate.
                final Long _tmp_1 = converter.fromDate(_tmpStartTimestampedLocation.getTs());
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_1);
                }
                final TimestampedLocation _tmpEndTimestampedLocation = value.getEndTimestampedLocation();
                statement.bindDouble(8, _tmpEndTimestampedLocation.getLat());
                statement.bindDouble(9, _tmpEndTimestampedLocation.getLon());
                statement.bindDouble(10, _tmpEndTimestampedLocation.getSp());
                final Long _tmp_2 = converter.fromDate(_tmpEndTimestampedLocation.getTs());
                if (_tmp_2 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_2);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MyDrivesItem>(__db) {
            @Override
            protected String createQuery() {
                // Uses the same eleven bindings as the insert, plus the id again at index 12 for
                // the WHERE clause. OR ABORT makes a constraint violation fail this statement with
                // an exception, so expireDrives never reaches setTransactionSuccessful and the
                // rows already updated in that batch roll back too.
                return "UPDATE OR ABORT `MyDrivesItem` SET `id` = ?,`distanceMapMatchedKm` = ?,`isExpired` = ?,`start_lat` = ?,`start_lon` = ?,`start_sp` = ?,`start_ts` = ?,`end_lat` = ?,`end_lon` = ?,`end_sp` = ?,`end_ts` = ? WHERE `id` = ?";
            }

            // Binds the same values at the same indexes as the insert adapter, so a change to one
            // bind method has to be mirrored in the other.
            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, MyDrivesItem value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                statement.bindDouble(2, value.getDistanceMapMatchedKm());
                final int _tmp = value.isExpired() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final TimestampedLocation _tmpStartTimestampedLocation = value.getStartTimestampedLocation();
                statement.bindDouble(4, _tmpStartTimestampedLocation.getLat());
                statement.bindDouble(5, _tmpStartTimestampedLocation.getLon());
                statement.bindDouble(6, _tmpStartTimestampedLocation.getSp());
                final Long _tmp_1 = converter.fromDate(_tmpStartTimestampedLocation.getTs());
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_1);
                }
                final TimestampedLocation _tmpEndTimestampedLocation = value.getEndTimestampedLocation();
                statement.bindDouble(8, _tmpEndTimestampedLocation.getLat());
                statement.bindDouble(9, _tmpEndTimestampedLocation.getLon());
                statement.bindDouble(10, _tmpEndTimestampedLocation.getSp());
                final Long _tmp_2 = converter.fromDate(_tmpEndTimestampedLocation.getTs());
                if (_tmp_2 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_2);
                }
                // Index 12 is the WHERE id = ? parameter; a null id here matches no row, because
                // id = NULL is never true in SQL, so the update does nothing for that item.
                if (value.getId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getId());
                }
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MyDrivesItem WHERE id = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MyDrivesItem";
                return _query;
            }
        };
        this.deleteExpiredStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MyDrivesItem WHERE isExpired = 1";
                return _query;
            }
        };
        this.markAllExpiredStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE MyDrivesItem SET isExpired = 1";
                return _query;
            }
        };
    }

    /**
     * Removes every row in MyDrivesItem and returns Unit; it reads nothing. The Object return type
     * and Continuation parameter are the Java form of a Kotlin suspend function, so the caller
     * suspends until the delete commits.
     */
    @Nullable
    @Override
    public Object getAllDrives(@NonNull Continuation<? super Unit> $completion) {
        // The true flag makes Room run the callable on its transaction dispatcher rather than its
        // query dispatcher.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is borrowed before the transaction starts and handed back
                // in the outer finally, so it is returned even when beginTransaction or the delete
                // throws.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        // Reached only when the delete succeeds; if the delete throws,
                        // endTransaction runs without this mark and the transaction rolls back.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that emits the drive with the given id together with its incident count,
     * thumbnail paths and addresses. The query runs again on each change to the watched tables,
     * not just once.
     */
    @NonNull
    @Override
    public Flow observeDrive(@Nullable String id) {
        // Each LEFT JOIN keeps the drive row even when it has no panic, thumbnail or geocode row,
        // leaving those columns NULL. Only panics with at least one video count toward
        // incidentCount, because the video test sits in the ON clause rather than in WHERE, and
        // COUNT skips the NULL driveId left when no panic matches. For example, a drive with one
        // panic holding a road video, one panic with neither video, and one thumbnail and one
        // geocode row gives incidentCount 1.
        final String _sql = "SELECT MyDrivesItem.id as id, Count(RecentPanic.driveId) as incidentCount, distanceMapMatchedKm as distanceMapMatchedKm, start_ts as start_ts, start_lat as start_lat, start_lon as start_lon, start_sp as start_sp, end_ts as end_ts, end_lat as end_lat, end_lon as end_lon, end_sp as end_sp, thumbnail_cabin_path as thumbnail_cabin_path, thumbnail_road_path as thumbnail_road_path, start_address_first as start_address_first, start_address_second as start_address_second, end_address_first as end_address_first, end_address_second as end_address_second FROM MyDrivesItem LEFT JOIN RecentPanic ON MyDrivesItem.id=RecentPanic.driveId AND (RecentPanic.roadVideo IS NOT NULL OR RecentPanic.cabinVideo IS NOT NULL)LEFT JOIN DriveListThumbnail ON MyDrivesItem.id=DriveListThumbnail.drive_id LEFT JOIN DriveGeocode ON MyDrivesItem.id=DriveGeocode.drive_id  WHERE MyDrivesItem.id = ?";
        // The second argument is the number of ? placeholders; the query object comes from Room's
        // pool and goes back to it in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and id = NULL matches no drive row.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // This list of table names is what Room watches. A table added to the joins must also be
        // added here, or changes to it will not trigger a new emission. The false flag means the
        // query is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"MyDrivesItem","RecentPanic","DriveListThumbnail","DriveGeocode"}, new Callable<CompositeDrivesItem>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public CompositeDrivesItem call() throws Exception {
                // Passes false so the cursor is not copied into memory, and null for the
                // cancellation signal, so this read cannot be cancelled midway.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // These indexes are fixed positions in the SELECT list above rather than
                    // lookups by name: 0 is id, 1 is incidentCount, 2 is the distance, and then
                    // start_ts at 3 through end_address_second at 16. Reordering the SELECT list
                    // without renumbering these would read the wrong columns without any error.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfDistanceMapMatchedKm = 2;
                    final int _cursorIndexOfStartTimestamp = 3;
                    final int _cursorIndexOfStartLatitude = 4;
                    final int _cursorIndexOfStartLongitude = 5;
                    final int _cursorIndexOfStartSpeed = 6;
                    final int _cursorIndexOfEndTimestamp = 7;
                    final int _cursorIndexOfEndLatitude = 8;
                    final int _cursorIndexOfEndLongitude = 9;
                    final int _cursorIndexOfEndSpeeed = 10;
                    final int _cursorIndexOfThumbnailCabinPath = 11;
                    final int _cursorIndexOfThumbnailRoadPath = 12;
                    final int _cursorIndexOfStartAddressFirstLine = 13;
                    final int _cursorIndexOfStartAddressSecondLine = 14;
                    final int _cursorIndexOfEndAddressFirstLine = 15;
                    final int _cursorIndexOfEndAddressSecondLine = 16;
                    final CompositeDrivesItem _result;
                    // Only the first row is read; when the cursor has no row the Flow emits null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpIncidentCount;
                        // Read by the bare index 1 because no named constant exists for it; COUNT
                        // never yields NULL, so no isNull check is needed.
                        _tmpIncidentCount = _cursor.getInt(1);
                        final float _tmpDistanceMapMatchedKm;
                        _tmpDistanceMapMatchedKm = _cursor.getFloat(_cursorIndexOfDistanceMapMatchedKm);
                        final String _tmpThumbnailCabinPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailCabinPath)) {
                            _tmpThumbnailCabinPath = null;
                        } else {
                            _tmpThumbnailCabinPath = _cursor.getString(_cursorIndexOfThumbnailCabinPath);
                        }
                        final String _tmpThumbnailRoadPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailRoadPath)) {
                            _tmpThumbnailRoadPath = null;
                        } else {
                            _tmpThumbnailRoadPath = _cursor.getString(_cursorIndexOfThumbnailRoadPath);
                        }
                        final Long _tmpStartTimestampedLocationTs;
                        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
                            _tmpStartTimestampedLocationTs = null;
                        } else {
                            _tmpStartTimestampedLocationTs = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        }
                        // The converter receives null when start_ts is NULL; the converter decides
                        // what Date, if any, that becomes.
                        final Date _tmpStartTimestampedLocationTs_1 = converter.toDate(_tmpStartTimestampedLocationTs);
                        final float _tmpStartTimestampedLocationLat;
                        _tmpStartTimestampedLocationLat = _cursor.getFloat(_cursorIndexOfStartLatitude);
                        final float _tmpStartTimestampedLocationLon;
                        _tmpStartTimestampedLocationLon = _cursor.getFloat(_cursorIndexOfStartLongitude);
                        final float _tmpStartTimestampedLocationSp;
                        _tmpStartTimestampedLocationSp = _cursor.getFloat(_cursorIndexOfStartSpeed);
                        // Latitude, longitude and speed are read as floats with no NULL check,
                        // unlike the timestamp, so the TimestampedLocation is built even when its
                        // timestamp is missing.
                        final TimestampedLocation _tmpStartTimestampedLocation = new TimestampedLocation(_tmpStartTimestampedLocationLat,_tmpStartTimestampedLocationLon,_tmpStartTimestampedLocationSp,_tmpStartTimestampedLocationTs_1);
                        final Long _tmpEndTimestampedLocationTs;
                        if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
                            _tmpEndTimestampedLocationTs = null;
                        } else {
                            _tmpEndTimestampedLocationTs = _cursor.getLong(_cursorIndexOfEndTimestamp);
                        }
                        final Date _tmpEndTimestampedLocationTs_1 = converter.toDate(_tmpEndTimestampedLocationTs);
                        final float _tmpEndTimestampedLocationLat;
                        _tmpEndTimestampedLocationLat = _cursor.getFloat(_cursorIndexOfEndLatitude);
                        final float _tmpEndTimestampedLocationLon;
                        _tmpEndTimestampedLocationLon = _cursor.getFloat(_cursorIndexOfEndLongitude);
                        final float _tmpEndTimestampedLocationSp;
                        _tmpEndTimestampedLocationSp = _cursor.getFloat(_cursorIndexOfEndSpeeed);
                        final TimestampedLocation _tmpEndTimestampedLocation = new TimestampedLocation(_tmpEndTimestampedLocationLat,_tmpEndTimestampedLocationLon,_tmpEndTimestampedLocationSp,_tmpEndTimestampedLocationTs_1);
                        final Address _tmpStartAddress;
                        // An Address is built only when at least one of its two lines is present.
                        // When both are NULL, as when no geocode row joined, the result is null
                        // rather than an Address holding two nulls. For example, a first line
                        // present with a NULL second line gives Address(first, null).
                        if (_cursor.isNull(_cursorIndexOfStartAddressFirstLine) && _cursor.isNull(_cursorIndexOfStartAddressSecondLine)) {
                            _tmpStartAddress = null;
                        } else {
                            final String _tmpFirstLine;
                            if (_cursor.isNull(_cursorIndexOfStartAddressFirstLine)) {
                                _tmpFirstLine = null;
                            } else {
                                _tmpFirstLine = _cursor.getString(_cursorIndexOfStartAddressFirstLine);
                            }
                            final String _tmpSecondLine;
                            if (_cursor.isNull(_cursorIndexOfStartAddressSecondLine)) {
                                _tmpSecondLine = null;
                            } else {
                                _tmpSecondLine = _cursor.getString(_cursorIndexOfStartAddressSecondLine);
                            }
                            _tmpStartAddress = new Address(_tmpFirstLine,_tmpSecondLine);
                        }
                        final Address _tmpEndAddress;
                        if (_cursor.isNull(_cursorIndexOfEndAddressFirstLine) && _cursor.isNull(_cursorIndexOfEndAddressSecondLine)) {
                            _tmpEndAddress = null;
                        } else {
                            final String _tmpFirstLine_1;
                            if (_cursor.isNull(_cursorIndexOfEndAddressFirstLine)) {
                                _tmpFirstLine_1 = null;
                            } else {
                                _tmpFirstLine_1 = _cursor.getString(_cursorIndexOfEndAddressFirstLine);
                            }
                            final String _tmpSecondLine_1;
                            if (_cursor.isNull(_cursorIndexOfEndAddressSecondLine)) {
                                _tmpSecondLine_1 = null;
                            } else {
                                _tmpSecondLine_1 = _cursor.getString(_cursorIndexOfEndAddressSecondLine);
                            }
                            _tmpEndAddress = new Address(_tmpFirstLine_1,_tmpSecondLine_1);
                        }
                        // The constructor's argument order differs from the column order: the
                        // incident count comes after both locations.
                        _result = new CompositeDrivesItem(_tmpId,_tmpDistanceMapMatchedKm,_tmpStartTimestampedLocation,_tmpEndTimestampedLocation,_tmpIncidentCount,_tmpThumbnailCabinPath,_tmpThumbnailRoadPath,_tmpStartAddress,_tmpEndAddress);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Writes each given item back to its row by id inside one transaction. Every column is
     * overwritten from the item, so the expired flag ends up as whatever the caller set on the
     * items, and any other field the caller changed is written too. Items whose id matches no row
     * are skipped without error.
     */
    @Nullable
    @Override
    public Object expireDrives(@NonNull List<MyDrivesItem> drives,
            @NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handleMultiple runs the UPDATE once per item in list order; an empty list
                    // commits an empty transaction.
                    updateAdapter.handleMultiple(drives);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns LiveData holding every drive with its incident count, thumbnails and addresses,
     * newest start first. It is recomputed when a joined table changes while the LiveData has an
     * active observer.
     */
    @NonNull
    @Override
    public LiveData<List<CompositeDrivesItem>> observeAllDrives() {
        // Uses the same select list and joins as observeDrive. GROUP BY MyDrivesItem.id collapses
        // each drive's joined rows into one, so COUNT is per drive. ORDER BY start_ts DESC puts
        // the latest start first, and rows with NULL start_ts come last because SQLite sorts NULL
        // below every value.
        final String _sql = "SELECT MyDrivesItem.id as id, Count(RecentPanic.driveId) as incidentCount, distanceMapMatchedKm as distanceMapMatchedKm, start_ts as start_ts, start_lat as start_lat, start_lon as start_lon, start_sp as start_sp, end_ts as end_ts, end_lat as end_lat, end_lon as end_lon, end_sp as end_sp, thumbnail_cabin_path as thumbnail_cabin_path, thumbnail_road_path as thumbnail_road_path, start_address_first as start_address_first, start_address_second as start_address_second, end_address_first as end_address_first, end_address_second as end_address_second FROM MyDrivesItem LEFT JOIN RecentPanic ON MyDrivesItem.id=RecentPanic.driveId AND (RecentPanic.roadVideo IS NOT NULL OR RecentPanic.cabinVideo IS NOT NULL)LEFT JOIN DriveListThumbnail ON MyDrivesItem.id=DriveListThumbnail.drive_id LEFT JOIN DriveGeocode ON MyDrivesItem.id=DriveGeocode.drive_id GROUP BY MyDrivesItem.id ORDER BY start_ts DESC";
        // There are no placeholders, so nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag runs the query outside a transaction; the tracker re-runs call on a
        // background executor each time one of the listed tables is invalidated.
        return database.getInvalidationTracker().createLiveData(new String[]{"MyDrivesItem","RecentPanic","DriveListThumbnail","DriveGeocode"}, false, new Callable<List<CompositeDrivesItem>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<CompositeDrivesItem> call() throws Exception {
                // Runs on every invalidation; the pooled query is not released here because the
                // next run reuses it.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfDistanceMapMatchedKm = 2;
                    final int _cursorIndexOfStartTimestamp = 3;
                    final int _cursorIndexOfStartLatitude = 4;
                    final int _cursorIndexOfStartLongitude = 5;
                    final int _cursorIndexOfStartSpeed = 6;
                    final int _cursorIndexOfEndTimestamp = 7;
                    final int _cursorIndexOfEndLatitude = 8;
                    final int _cursorIndexOfEndLongitude = 9;
                    final int _cursorIndexOfEndSpeeed = 10;
                    final int _cursorIndexOfThumbnailCabinPath = 11;
                    final int _cursorIndexOfThumbnailRoadPath = 12;
                    final int _cursorIndexOfStartAddressFirstLine = 13;
                    final int _cursorIndexOfStartAddressSecondLine = 14;
                    final int _cursorIndexOfEndAddressFirstLine = 15;
                    final int _cursorIndexOfEndAddressSecondLine = 16;
                    // Sized from getCount so the list does not grow; an empty table yields an
                    // empty list, not null.
                    final List<CompositeDrivesItem> _result = new ArrayList<CompositeDrivesItem>(_cursor.getCount());
                    // Starting from the position before the first row, moveToNext visits each row
                    // once.
                    while (_cursor.moveToNext()) {
                        final CompositeDrivesItem _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpIncidentCount;
                        _tmpIncidentCount = _cursor.getInt(1);
                        final float _tmpDistanceMapMatchedKm;
                        _tmpDistanceMapMatchedKm = _cursor.getFloat(_cursorIndexOfDistanceMapMatchedKm);
                        final String _tmpThumbnailCabinPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailCabinPath)) {
                            _tmpThumbnailCabinPath = null;
                        } else {
                            _tmpThumbnailCabinPath = _cursor.getString(_cursorIndexOfThumbnailCabinPath);
                        }
                        final String _tmpThumbnailRoadPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailRoadPath)) {
                            _tmpThumbnailRoadPath = null;
                        } else {
                            _tmpThumbnailRoadPath = _cursor.getString(_cursorIndexOfThumbnailRoadPath);
                        }
                        final Long _tmpStartTimestampedLocationTs;
                        if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
                            _tmpStartTimestampedLocationTs = null;
                        } else {
                            _tmpStartTimestampedLocationTs = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        }
                        final Date _tmpStartTimestampedLocationTs_1 = converter.toDate(_tmpStartTimestampedLocationTs);
                        final float _tmpStartTimestampedLocationLat;
                        _tmpStartTimestampedLocationLat = _cursor.getFloat(_cursorIndexOfStartLatitude);
                        final float _tmpStartTimestampedLocationLon;
                        _tmpStartTimestampedLocationLon = _cursor.getFloat(_cursorIndexOfStartLongitude);
                        final float _tmpStartTimestampedLocationSp;
                        _tmpStartTimestampedLocationSp = _cursor.getFloat(_cursorIndexOfStartSpeed);
                        final TimestampedLocation _tmpStartTimestampedLocation = new TimestampedLocation(_tmpStartTimestampedLocationLat,_tmpStartTimestampedLocationLon,_tmpStartTimestampedLocationSp,_tmpStartTimestampedLocationTs_1);
                        final Long _tmpEndTimestampedLocationTs;
                        if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
                            _tmpEndTimestampedLocationTs = null;
                        } else {
                            _tmpEndTimestampedLocationTs = _cursor.getLong(_cursorIndexOfEndTimestamp);
                        }
                        final Date _tmpEndTimestampedLocationTs_1 = converter.toDate(_tmpEndTimestampedLocationTs);
                        final float _tmpEndTimestampedLocationLat;
                        _tmpEndTimestampedLocationLat = _cursor.getFloat(_cursorIndexOfEndLatitude);
                        final float _tmpEndTimestampedLocationLon;
                        _tmpEndTimestampedLocationLon = _cursor.getFloat(_cursorIndexOfEndLongitude);
                        final float _tmpEndTimestampedLocationSp;
                        _tmpEndTimestampedLocationSp = _cursor.getFloat(_cursorIndexOfEndSpeeed);
                        final TimestampedLocation _tmpEndTimestampedLocation = new TimestampedLocation(_tmpEndTimestampedLocationLat,_tmpEndTimestampedLocationLon,_tmpEndTimestampedLocationSp,_tmpEndTimestampedLocationTs_1);
                        final Address _tmpStartAddress;
                        if (_cursor.isNull(_cursorIndexOfStartAddressFirstLine) && _cursor.isNull(_cursorIndexOfStartAddressSecondLine)) {
                            _tmpStartAddress = null;
                        } else {
                            final String _tmpFirstLine;
                            if (_cursor.isNull(_cursorIndexOfStartAddressFirstLine)) {
                                _tmpFirstLine = null;
                            } else {
                                _tmpFirstLine = _cursor.getString(_cursorIndexOfStartAddressFirstLine);
                            }
                            final String _tmpSecondLine;
                            if (_cursor.isNull(_cursorIndexOfStartAddressSecondLine)) {
                                _tmpSecondLine = null;
                            } else {
                                _tmpSecondLine = _cursor.getString(_cursorIndexOfStartAddressSecondLine);
                            }
                            _tmpStartAddress = new Address(_tmpFirstLine,_tmpSecondLine);
                        }
                        final Address _tmpEndAddress;
                        if (_cursor.isNull(_cursorIndexOfEndAddressFirstLine) && _cursor.isNull(_cursorIndexOfEndAddressSecondLine)) {
                            _tmpEndAddress = null;
                        } else {
                            final String _tmpFirstLine_1;
                            if (_cursor.isNull(_cursorIndexOfEndAddressFirstLine)) {
                                _tmpFirstLine_1 = null;
                            } else {
                                _tmpFirstLine_1 = _cursor.getString(_cursorIndexOfEndAddressFirstLine);
                            }
                            final String _tmpSecondLine_1;
                            if (_cursor.isNull(_cursorIndexOfEndAddressSecondLine)) {
                                _tmpSecondLine_1 = null;
                            } else {
                                _tmpSecondLine_1 = _cursor.getString(_cursorIndexOfEndAddressSecondLine);
                            }
                            _tmpEndAddress = new Address(_tmpFirstLine_1,_tmpSecondLine_1);
                        }
                        // One item per grouped row, added in the cursor's start_ts order.
                        _item = new CompositeDrivesItem(_tmpId,_tmpDistanceMapMatchedKm,_tmpStartTimestampedLocation,_tmpEndTimestampedLocation,_tmpIncidentCount,_tmpThumbnailCabinPath,_tmpThumbnailRoadPath,_tmpStartAddress,_tmpEndAddress);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Blocks instead of suspending: it queries on the calling thread and returns the number of
     * rows, expired ones included.
     */
    @Override
    public int getDriveCount() {
        final String _sql = "SELECT COUNT(*) FROM MyDrivesItem";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws IllegalStateException on the main thread unless the database was built to allow
        // main-thread queries.
        database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even for an empty table, giving 0 there; the else branch
            // only covers a cursor with no rows at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is used once, so it is released right after the cursor closes,
            // unlike the observing queries, which hold theirs until finalization.
            _statement.release();
        }
    }

    /**
     * Suspends until the row with the given id is loaded and returns it as a MyDrivesItem, or null
     * when none matches; a null id binds NULL and so never matches.
     */
    @Nullable
    @Override
    public Object getDriveById(@Nullable String id,
            @NonNull Continuation<? super MyDrivesItem> $completion) {
        final String _sql = "SELECT * FROM MyDrivesItem WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Handed to CoroutinesRoom.execute, which cancels it when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<MyDrivesItem>() {
            @Override
            public MyDrivesItem call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * leaves their order to the
                    // table definition; a missing column throws IllegalArgumentException rather
                    // than reading the wrong one.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDistanceMapMatchedKm = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMapMatchedKm");
                    final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
                    final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "start_lat");
                    final int _cursorIndexOfStartLon = CursorUtil.getColumnIndexOrThrow(_cursor, "start_lon");
                    final int _cursorIndexOfStartSp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_sp");
                    final int _cursorIndexOfStartTs = CursorUtil.getColumnIndexOrThrow(_cursor, "start_ts");
                    final int _cursorIndexOfEndLat = CursorUtil.getColumnIndexOrThrow(_cursor, "end_lat");
                    final int _cursorIndexOfEndLon = CursorUtil.getColumnIndexOrThrow(_cursor, "end_lon");
                    final int _cursorIndexOfEndSp = CursorUtil.getColumnIndexOrThrow(_cursor, "end_sp");
                    final int _cursorIndexOfEndTs = CursorUtil.getColumnIndexOrThrow(_cursor, "end_ts");
                    final MyDrivesItem _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final float _tmpDistanceMapMatchedKm;
                        _tmpDistanceMapMatchedKm = _cursor.getFloat(_cursorIndexOfDistanceMapMatchedKm);
                        final boolean _tmpIsExpired;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsExpired);
                        // Any non-zero stored value reads as expired here, while
                        // deleteExpiredDrives matches only the value 1.
                        _tmpIsExpired = _tmp != 0;
                        final float _tmpStartTimestampedLocationLat;
                        _tmpStartTimestampedLocationLat = _cursor.getFloat(_cursorIndexOfStartLat);
                        final float _tmpStartTimestampedLocationLon;
                        _tmpStartTimestampedLocationLon = _cursor.getFloat(_cursorIndexOfStartLon);
                        final float _tmpStartTimestampedLocationSp;
                        _tmpStartTimestampedLocationSp = _cursor.getFloat(_cursorIndexOfStartSp);
                        final Long _tmpStartTimestampedLocationTs;
                        if (_cursor.isNull(_cursorIndexOfStartTs)) {
                            _tmpStartTimestampedLocationTs = null;
                        } else {
                            _tmpStartTimestampedLocationTs = _cursor.getLong(_cursorIndexOfStartTs);
                        }
                        final Date _tmpStartTimestampedLocationTs_1 = converter.toDate(_tmpStartTimestampedLocationTs);
                        final TimestampedLocation _tmpStartTimestampedLocation = new TimestampedLocation(_tmpStartTimestampedLocationLat,_tmpStartTimestampedLocationLon,_tmpStartTimestampedLocationSp,_tmpStartTimestampedLocationTs_1);
                        final float _tmpEndTimestampedLocationLat;
                        _tmpEndTimestampedLocationLat = _cursor.getFloat(_cursorIndexOfEndLat);
                        final float _tmpEndTimestampedLocationLon;
                        _tmpEndTimestampedLocationLon = _cursor.getFloat(_cursorIndexOfEndLon);
                        final float _tmpEndTimestampedLocationSp;
                        _tmpEndTimestampedLocationSp = _cursor.getFloat(_cursorIndexOfEndSp);
                        final Long _tmpEndTimestampedLocationTs;
                        if (_cursor.isNull(_cursorIndexOfEndTs)) {
                            _tmpEndTimestampedLocationTs = null;
                        } else {
                            _tmpEndTimestampedLocationTs = _cursor.getLong(_cursorIndexOfEndTs);
                        }
                        final Date _tmpEndTimestampedLocationTs_1 = converter.toDate(_tmpEndTimestampedLocationTs);
                        final TimestampedLocation _tmpEndTimestampedLocation = new TimestampedLocation(_tmpEndTimestampedLocationLat,_tmpEndTimestampedLocationLon,_tmpEndTimestampedLocationSp,_tmpEndTimestampedLocationTs_1);
                        // Unlike CompositeDrivesItem, this carries the isExpired flag and none of
                        // the joined data.
                        _result = new MyDrivesItem(_tmpId,_tmpDistanceMapMatchedKm,_tmpStartTimestampedLocation,_tmpEndTimestampedLocation,_tmpIsExpired);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // This callable runs once, so both the cursor and the pooled query are
                    // released after the single read.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * If the default implementation throws, the writes it made in this call are rolled back;
     * writes it makes through this DAO share the transaction and commit together.
     */
    @Nullable
    @Override
    public Object updateDrives(@NonNull List<MyDrivesItem> drives,
            @NonNull Continuation<? super Unit> $completion) {
        // Runs the interface's default implementation inside a transaction.
        return RoomDatabaseKt.withTransaction(database, (continuation) -> MyDrivesDao.DefaultImpls.updateDrives(MyDrivesDaoImpl.this, drives, continuation), $completion);
    }

    /**
     * Returns the id of every row, newest start first, with no filter on expiry or any other
     * column; a row with a NULL id contributes a null entry.
     */
    @Nullable
    @Override
    public Object getUnsyncedDrives(@NonNull Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT id FROM MyDrivesItem ORDER BY start_ts DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Inserts the items in one transaction and returns one Long per item in input order: the new
     * rowid, or -1 where OR IGNORE skipped an item whose id already exists.
     */
    @Nullable
    @Override
    public Object insertDrives(@NonNull List<MyDrivesItem> drives,
            @NonNull Continuation<? super List<Long>> $completion) {
        // The true flag dispatches onto Room's transaction dispatcher; the callable still opens
        // its own transaction around the batch.
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                database.beginTransaction();
                try {
                    // If bind throws for any item, for example on a null location,
                    // setTransactionSuccessful is never reached and no item of the batch is kept.
                    final List<Long> _result = insertionAdapter.insertAndReturnIdsList(drives);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes every row whose isExpired column is 1, the rows flagged by deleteAllDrives or
     * written with the flag set through expireDrives or insertDrives.
     */
    @Nullable
    @Override
    public Object deleteExpiredDrives(@NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteExpiredStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        // The count of removed rows that this returns is discarded; callers get
                        // only Unit.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteExpiredStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes nothing: it runs the UPDATE that sets isExpired to 1 on every row. None of the
     * SELECTs above filter on that column, so the rows stay visible to them until
     * deleteExpiredDrives removes them.
     */
    @Nullable
    @Override
    public Object deleteAllDrives(@NonNull Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Borrowed before the transaction and returned in the outer finally, the same
                // pattern the delete methods use.
                final SupportSQLiteStatement _stmt = markAllExpiredStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    markAllExpiredStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    // This DAO needs no type converters beyond its own Converter instance.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Returns an immutable empty list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }
}
