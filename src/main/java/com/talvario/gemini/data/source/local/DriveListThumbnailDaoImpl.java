/*
 * Persists DriveListThumbnail rows, each a drive_id with a cabin and a road image path stored as
 * nullable text, and reads back those lacking either path. The constructor prepares a REPLACE
 * insert for one entity, an IGNORE insert for lists and a reusable full-table delete. Each public
 * method passes a Callable to CoroutinesRoom.execute and resolves through the given Continuation,
 * and writes run in an explicit transaction that commits only after the statement succeeds.
 */
package com.talvario.gemini.data.source.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talvario.gemini.data.model.entity.DriveListThumbnail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DriveListThumbnailDaoImpl implements DriveListThumbnailDao {
   private final RoomDatabase _db;
   /**
    * REPLACE policy, used only by insertThumbnail: a row clashing with a stored key replaces it.
    */
   private final EntityInsertionAdapter<DriveListThumbnail> _insertAdapter;
   /**
    * IGNORE policy with the same binding, used only by insertThumbnails: a clashing row is dropped
    * and the stored one stays.
    */
   private final EntityInsertionAdapter<DriveListThumbnail> _insertAdapter_1;
   private final SharedSQLiteStatement _deleteAllStatement;

   public DriveListThumbnailDaoImpl(RoomDatabase __db) {
      this._db = __db;
      this._insertAdapter = new EntityInsertionAdapter<DriveListThumbnail>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `DriveListThumbnail` (`drive_id`,`thumbnail_cabin_path`,`thumbnail_road_path`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, DriveListThumbnail entity) {
            if (entity.getDriveId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDriveId());
            }

            if (entity.getThumbnailCabinPath() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getThumbnailCabinPath());
            }

            if (entity.getThumbnailRoadPath() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getThumbnailRoadPath());
            }

         }
      };
      this._insertAdapter_1 = new EntityInsertionAdapter<DriveListThumbnail>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR IGNORE INTO `DriveListThumbnail` (`drive_id`,`thumbnail_cabin_path`,`thumbnail_road_path`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, DriveListThumbnail entity) {
            if (entity.getDriveId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDriveId());
            }

            if (entity.getThumbnailCabinPath() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getThumbnailCabinPath());
            }

            if (entity.getThumbnailRoadPath() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getThumbnailRoadPath());
            }

         }
      };
      this._deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM DriveListThumbnail";
         }
      };
   }

   // This DAO needs no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object deleteAllThumbnails(Continuation continuation) {
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // Borrowed before the transaction and returned in the outer finally, so it is released
            // even when beginning the transaction or the delete throws; without
            // setTransactionSuccessful the delete is rolled back.
            SupportSQLiteStatement statement = _deleteAllStatement.acquire();
            Unit result;
            try {
               _db.beginTransaction();
               try {
                  statement.executeUpdateDelete();
                  _db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  _db.endTransaction();
               }
            } finally {
               _deleteAllStatement.release(statement);
            }
            return result;
         }
      }, continuation);
   }

   // Thumbnails that still miss the cabin or the road image path.
   @Override
   public Object getIncompleteThumbnails(Continuation continuation) {
      // No bind arguments; a path holding an empty string counts as present here, and only NULL
      // marks a row incomplete.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DriveListThumbnail  WHERE thumbnail_cabin_path IS NULL OR thumbnail_road_path IS NULL",
              0);
      // Given to CoroutinesRoom.execute, which links it to the caller's cancellation; false means
      // the read needs no transaction.
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(_db, false, cancellationSignal, new Callable<List<DriveListThumbnail>>() {
         @Override
         public List<DriveListThumbnail> call() {
            Cursor _cursor = DBUtil.query(_db, _statement, false, null);
            List<DriveListThumbnail> _result;
            try {
               // Indexes are found once before the loop and throw if the result lacks a column.
               int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "drive_id");
               int _cursorIndexOfThumbnailCabinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_cabin_path");
               int _cursorIndexOfThumbnailRoadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_road_path");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // Each NULL column becomes a null field, so a row with a cabin path of "c" and
                  // no road path yields DriveListThumbnail(id, "c", null).
                  String _tmpDriveId = _cursor.isNull(_cursorIndexOfDriveId) ? null : _cursor.getString(_cursorIndexOfDriveId);
                  String _tmpThumbnailCabinPath = _cursor.isNull(_cursorIndexOfThumbnailCabinPath) ? null : _cursor.getString(_cursorIndexOfThumbnailCabinPath);
                  String _tmpThumbnailRoadPath = _cursor.isNull(_cursorIndexOfThumbnailRoadPath) ? null : _cursor.getString(_cursorIndexOfThumbnailRoadPath);
                  _result.add(new DriveListThumbnail(_tmpDriveId, _tmpThumbnailCabinPath, _tmpThumbnailRoadPath));
               }
            } finally {
               // Closes the cursor and returns the query to Room's pool even if reading fails, and
               // the list is returned only after this.
               _cursor.close();
               _statement.release();
            }
            return _result;
         }
      }, continuation);
   }

   @Override
   public Object insertThumbnails(List<DriveListThumbnail> thumbnails, Continuation continuation) {
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            _db.beginTransaction();
            try {
               // One transaction for the whole list, so an exception part way undoes earlier rows,
               // while key clashes are skipped by the IGNORE policy.
               _insertAdapter_1.insert(thumbnails);
               _db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               _db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object insertThumbnail(DriveListThumbnail thumbnail, Continuation continuation) {
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            _db.beginTransaction();
            try {
               // A stored row with the same key is replaced, so this also updates paths already
               // saved.
               _insertAdapter.insert(thumbnail);
               _db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               _db.endTransaction();
            }
         }
      }, continuation);
   }
}
