/*
 * Persists DriveGeocode rows, flattening each entity's start and end Address into two nullable
 * text columns apiece beside drive_id, and rebuilds them on reading. The constructor prepares two
 * insert statements that bind identically but differ in conflict policy, plus two reusable delete
 * statements, and later calls only borrow these. Each public method hands a Callable to
 * CoroutinesRoom.execute and delivers its result through the given Continuation. Writes run in an
 * explicit transaction that commits only once the statement finishes, while findAll reads rows
 * with an unresolved first line and maps NULL columns back to null fields or a null Address.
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

import com.talvario.gemini.data.model.entity.Address;
import com.talvario.gemini.data.model.entity.DriveGeocode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DriveGeocodeDaoImpl implements DriveGeocodeDao {
   /**
    * Database that supplies the statements, the transactions and the executor for every method
    * below.
    */
   private final RoomDatabase _db;
   /**
    * Conflict policy REPLACE: a row that clashes with an existing key is written in place of the
    * old one, and only upsert uses it.
    */
   private final EntityInsertionAdapter<DriveGeocode> _insertAdapter;
   /**
    * Same columns and binding as the adapter above but with IGNORE, so a clashing row is skipped
    * and the stored one kept; only insertAll uses it.
    */
   private final EntityInsertionAdapter<DriveGeocode> _insertAdapter_1;
   private final SharedSQLiteStatement _deleteAllStatement;
   private final SharedSQLiteStatement _deleteInvalidStatement;

   public DriveGeocodeDaoImpl(RoomDatabase __db) {
      this._db = __db;
      this._insertAdapter = new EntityInsertionAdapter<DriveGeocode>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `DriveGeocode` (`drive_id`,`start_address_first`,`start_address_second`,`end_address_first`,`end_address_second`) VALUES (?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, DriveGeocode entity) {
            if (entity.getDriveId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDriveId());
            }

            Address address = entity.getSAddress();
            if (address != null) {
               if (address.getFirst() == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, address.getFirst());
               }

               if (address.getSecond() == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindString(3, address.getSecond());
               }
            } else {
               statement.bindNull(2);
               statement.bindNull(3);
            }

            address = entity.getEAddress();
            if (address != null) {
               if (address.getFirst() == null) {
                  statement.bindNull(4);
               } else {
                  statement.bindString(4, address.getFirst());
               }

               if (address.getSecond() == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindString(5, address.getSecond());
               }
            } else {
               statement.bindNull(4);
               statement.bindNull(5);
            }

         }
      };
      this._insertAdapter_1 = new EntityInsertionAdapter<DriveGeocode>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR IGNORE INTO `DriveGeocode` (`drive_id`,`start_address_first`,`start_address_second`,`end_address_first`,`end_address_second`) VALUES (?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, DriveGeocode entity) {
            if (entity.getDriveId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDriveId());
            }

            Address address = entity.getSAddress();
            if (address != null) {
               if (address.getFirst() == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, address.getFirst());
               }

               if (address.getSecond() == null) {
                  statement.bindNull(3);
               } else {
                  statement.bindString(3, address.getSecond());
               }
            } else {
               statement.bindNull(2);
               statement.bindNull(3);
            }

            address = entity.getEAddress();
            if (address != null) {
               if (address.getFirst() == null) {
                  statement.bindNull(4);
               } else {
                  statement.bindString(4, address.getFirst());
               }

               if (address.getSecond() == null) {
                  statement.bindNull(5);
               } else {
                  statement.bindString(5, address.getSecond());
               }
            } else {
               statement.bindNull(4);
               statement.bindNull(5);
            }

         }
      };
      this._deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM DriveGeocode";
         }
      };
      this._deleteInvalidStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // A NULL first line never matches on its own, so rows still waiting for a lookup stay,
            // and a row goes when either side holds an empty string.
            return "DELETE FROM DriveGeocode WHERE start_address_first == \"\" or end_address_first == \"\"";
         }
      };
   }

   // This DAO needs no type converters.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object clearAll(Continuation continuation) {
      // Passing true makes Room run the callable on its transaction dispatcher, which suits the
      // write transaction below.
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The statement is borrowed before the transaction and returned in the outer finally,
            // so it goes back even if beginning the transaction or the delete throws.
            SupportSQLiteStatement statement = _deleteAllStatement.acquire();
            Unit result;
            try {
               _db.beginTransaction();
               try {
                  statement.executeUpdateDelete();
                  // Without this mark endTransaction rolls the delete back, which is what happens
                  // when executeUpdateDelete throws.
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

   // Geocodes whose start or end address has not been resolved yet.
   @Override
   public Object findAll(Continuation continuation) {
      // Takes no bind arguments; rows whose first line holds an empty string are not returned
      // here, and deleteAll is what removes those.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DriveGeocode  WHERE start_address_first IS NULL OR end_address_first IS NULL", 0);
      // Handed to CoroutinesRoom.execute, which ties it to the calling coroutine's cancellation;
      // false marks this read as needing no transaction.
      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(_db, false, cancellationSignal, new Callable<List<DriveGeocode>>() {
         @Override
         public List<DriveGeocode> call() {
            Cursor _cursor = DBUtil.query(_db, _statement, false, null);
            List<DriveGeocode> _result;
            try {
               // Looked up once before the loop; a result lacking one of the columns throws here
               // rather than yielding wrong data.
               int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "drive_id");
               int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "start_address_first");
               int _cursorIndexOfSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "start_address_second");
               int _cursorIndexOfFirst_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_address_first");
               int _cursorIndexOfSecond_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_address_second");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String _tmpDriveId = _cursor.isNull(_cursorIndexOfDriveId) ? null : _cursor.getString(_cursorIndexOfDriveId);
                  Address startAddress;
                  // Both columns NULL gives a null Address, mirroring how bind stores one;
                  // otherwise an Address is built from whichever parts exist, e.g. first NULL and
                  // second "B" yields Address(null, "B").
                  if (_cursor.isNull(_cursorIndexOfFirst) && _cursor.isNull(_cursorIndexOfSecond)) {
                     startAddress = null;
                  } else {
                     String _tmpFirst = _cursor.isNull(_cursorIndexOfFirst) ? null : _cursor.getString(_cursorIndexOfFirst);
                     String _tmpSecond = _cursor.isNull(_cursorIndexOfSecond) ? null : _cursor.getString(_cursorIndexOfSecond);
                     startAddress = new Address(_tmpFirst, _tmpSecond);
                  }
                  Address endAddress;
                  if (_cursor.isNull(_cursorIndexOfFirst_1) && _cursor.isNull(_cursorIndexOfSecond_1)) {
                     endAddress = null;
                  } else {
                     String _tmpFirst = _cursor.isNull(_cursorIndexOfFirst_1) ? null : _cursor.getString(_cursorIndexOfFirst_1);
                     String _tmpSecond = _cursor.isNull(_cursorIndexOfSecond_1) ? null : _cursor.getString(_cursorIndexOfSecond_1);
                     endAddress = new Address(_tmpFirst, _tmpSecond);
                  }
                  // Because of the query's filter, each returned entity has a null Address or an
                  // Address with a null first line on its start or end side.
                  _result.add(new DriveGeocode(_tmpDriveId, startAddress, endAddress));
               }
            } finally {
               // Runs even when reading throws: the cursor closes and the query object goes back
               // to Room's pool, so _statement must not be used after this.
               _cursor.close();
               _statement.release();
            }
            return _result;
         }
      }, continuation);
   }

   @Override
   public Object insertAll(List geocodes, Continuation continuation) {
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            _db.beginTransaction();
            try {
               // The whole list goes in one transaction, so an exception part way rolls back rows
               // already written, while rows that only clash with stored ones are skipped.
               _insertAdapter_1.insert(geocodes);
               _db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               _db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object upsert(DriveGeocode geocode, Continuation continuation) {
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            _db.beginTransaction();
            try {
               // A single entity through the REPLACE adapter, so a stored row with the same key is
               // overwritten by this one.
               _insertAdapter.insert(geocode);
               _db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               _db.endTransaction();
            }
         }
      }, continuation);
   }

   // Removes geocodes that were resolved to an empty address.
   @Override
   public Object deleteAll(Continuation continuation) {
      // Runs the empty-address statement rather than a full delete; clearAll is the method that
      // empties the table.
      return CoroutinesRoom.execute(_db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            SupportSQLiteStatement statement = _deleteInvalidStatement.acquire();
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
               _deleteInvalidStatement.release(statement);
            }
            return result;
         }
      }, continuation);
   }
}
