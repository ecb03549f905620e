/*
 * Stores RecentPanic records in a Room table named RecentPanic and reads them back. On write, each
 * record's nested Location, Links and AddressEntity are flattened into 36 columns, and they are
 * rebuilt on read. Writes go through insert, delete and update adapters or fixed shared
 * statements, each run by CoroutinesRoom.execute inside its own transaction; savePanic instead
 * wraps the interface's default body in withTransaction. One-shot reads return a list or a single
 * row through a coroutine, while observePanic and observeAllPanics return LiveData that Room
 * re-queries whenever the table changes. One Converter instance, created with the DAO, handles
 * dates, event lists and sources on every bind and read.
 */
package com.talvario.gemini.data.source.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import com.talvario.gemini.data.model.entity.AddressEntity;
import com.talvario.gemini.data.model.entity.Converter;
import com.talvario.gemini.data.model.entity.Event;
import com.talvario.gemini.data.model.entity.GeminiIncidentsStatus;
import com.talvario.gemini.data.model.entity.IncidentSource;
import com.talvario.gemini.data.model.entity.Links;
import com.talvario.gemini.data.model.entity.Location;
import com.talvario.gemini.data.model.entity.RecentPanic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Implements RecentPanicDao for one RoomDatabase. All state is final and set in the constructor.
 * Each coroutine operation acquires its own statement or pooled query and gives it back before it
 * returns. The two LiveData methods are the exception: they keep their query for as long as the
 * LiveData callable lives, because that callable re-runs it on every table change.
 */
public final class RecentPanicDao2 implements RecentPanicDao {
  /**
   * The database that every adapter, shared statement and query runs against. It also supplies
   * beginTransaction, setTransactionSuccessful and endTransaction for the write methods, and the
   * invalidation tracker that the LiveData methods use to learn that the table has changed.
   */
  private final RoomDatabase __db;

  /**
   * One Converter per DAO instance, reached from the anonymous adapters and callables through
   * getConverter. The same object serves every date, event-list and source conversion on both the
   * write path and the read path, so a change to it affects what is stored and what is read back.
   */
  private final Converter converter = new Converter();

  /**
   * Builds and binds the 36-placeholder INSERT OR IGNORE statement that insertPanic runs. Room
   * compiles it once and reuses it across calls.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecentPanic;

  /**
   * Binds only the id into a DELETE keyed by id. updatePanic is its only user here.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecentPanic;

  /**
   * Rewrites all 36 columns of the row whose id matches, with UPDATE OR REPLACE.
   * updateExistingPanic is its only user here.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecentPanic;

  /**
   * Sets isViewed to 1 for a single id. deletePanicById binds that id into it before each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetViewed;

  /**
   * An unconditional DELETE over the whole table, run by deleteAllPanics.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The shared statement run by getUnviewedPanics. Its SQL is fixed in the constructor and takes
   * no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetExpired;

  /**
   * The shared statement run by getPendingPanics. Its SQL takes no arguments, so nothing is bound
   * before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  /**
   * Creates every adapter and shared statement once for the given database. Each one returns its
   * SQL lazily from createQuery, so the constructor itself does no database work. A statement is
   * compiled the first time an operation acquires it and reused on later acquires.
   */
  public RecentPanicDao2(final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. The column list in createQuery and the bind indices in bindPanic must
    // stay aligned: placeholder n fills the nth listed column. Adding a column means adding a
    // name, a placeholder and a bind call at the same position. Inserting one in the middle shifts
    // every later index.
    this.__insertionAdapterOfRecentPanic = new EntityInsertionAdapter(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a constraint, without raising an
        // error. The stored row is left as it was rather than being replaced. A conflicting insert
        // therefore changes nothing, and insertPanic reports it through the returned id instead of
        // an exception.
        return "INSERT OR IGNORE INTO `RecentPanic` (`id`,`createdDate`,`triggerDate`,`mediaStartDatetime`,`incidentTs`,`tagMacAddress`,`events`,`city`,`state`,`source`,`status`,`progressPercent`,`actionRequired`,`isViewed`,`driveId`,`isExpired`,`mp4_cabin_video_requested`,`mp4_road_video_requested`,`mp4_cabin_video_request_status`,`mp4_road_video_request_status`,`lat`,`lon`,`sp`,`ts`,`address`,`detail`,`incidentLink`,`cabinVideo`,`roadVideo`,`cVideoImageLink`,`rVideoImageLink`,`mp4RoadVideo`,`mp4CabinVideo`,`cityName`,`stateName`,`countryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        // Room hands the entity over as Object. The cast means passing anything other than a
        // RecentPanic fails with ClassCastException before any value is bound.
        bindPanic(statement, (RecentPanic) entity);
      }

      // Fills all 36 placeholders for one panic. Every index receives either a value or NULL on
      // every call, so nothing bound for the previous entity on the reused statement can carry
      // over into this row.
      protected void bindPanic(final SupportSQLiteStatement statement, final RecentPanic entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        // createdDate goes through the converter first. A null result is stored as NULL at index
        // 2; otherwise it is stored as a long.
        final Long _tmp = getConverter(RecentPanicDao2.this).fromDate(entity.getCreatedDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // triggerDate, mediaStartDatetime and incidentTs are bound with no null branch. The
        // readers also take them as primitive longs, so for rows written here these three columns
        // always hold a number.
        statement.bindLong(3, entity.getTriggerDate());
        statement.bindLong(4, entity.getMediaStartDatetime());
        statement.bindLong(5, entity.getIncidentTs());
        if (entity.getTagMacAddress() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTagMacAddress());
        }
        // The whole events list is turned by the converter into one string in the events column. A
        // null result from the converter is stored as NULL, and the readers hand NULL back to
        // stringToList as null.
        final String _tmp_1 = getConverter(RecentPanicDao2.this).listToString(entity.getEvents());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_1);
        }
        // The top-level city and state go to indices 8 and 9. They are separate from the
        // AddressEntity's city and state, which go to cityName and stateName at 34 and 35, so the
        // two pairs must not be mixed when columns are edited.
        if (entity.getCity() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCity());
        }
        if (entity.getState() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getState());
        }
        // The source enum is stored as whatever text the converter produces for it. A null result
        // is stored as NULL at index 10.
        final String _tmp_2 = getConverter(RecentPanicDao2.this).sourceEnumToString(entity.getSource());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        // status has no null branch. A null status makes the switch in
        // __GeminiIncidentsStatus_enumAsString throw NullPointerException, so every saved panic
        // needs one. The enum is stored by name: IN_PROGRESS, for example, is written as the text
        // IN_PROGRESS.
        statement.bindString(11, __GeminiIncidentsStatus_enumAsString(entity.getStatus()));
        statement.bindLong(12, entity.getProgressPercent());
        // The plain booleans actionRequired, isViewed and isExpired are written as 1 or 0. The
        // readers treat any nonzero value as true.
        final int _tmp_3 = entity.getActionRequired() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isViewed() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        if (entity.getDriveId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getDriveId());
        }
        final int _tmp_5 = entity.isExpired() ? 1 : 0;
        statement.bindLong(16, _tmp_5);
        // The nullable Booleans keep three states: null becomes NULL, true becomes 1 and false
        // becomes 0. The readers restore null from NULL, so an unset request flag stays distinct
        // from an explicit false.
        final Integer _tmp_6;
        if (entity.getMp4CabinVideoRequested() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getMp4CabinVideoRequested() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_6);
        }
        final Integer _tmp_7;
        if (entity.getMp4RoadVideoRequested() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.getMp4RoadVideoRequested() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_7);
        }
        // The two request-status strings are stored as given, with NULL for null. They are plain
        // text columns with no conversion.
        if (entity.getCabinVideoRequestStatus() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCabinVideoRequestStatus());
        }
        if (entity.getRoadVideoRequestStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getRoadVideoRequestStatus());
        }
        // The embedded Location fills indices 21 to 25. When it is present, lat, lon and sp are
        // bound as doubles and ts as a long, so those four are never NULL and the row reads back
        // with a Location. When it is absent, all five are NULL, which is the exact test the
        // readers use to return a null Location.
        final Location _tmpLocation = entity.getLocation();
        if (_tmpLocation != null) {
          statement.bindDouble(21, _tmpLocation.getLat());
          statement.bindDouble(22, _tmpLocation.getLon());
          statement.bindDouble(23, _tmpLocation.getSp());
          statement.bindLong(24, _tmpLocation.getTs());
          if (_tmpLocation.getAddress() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpLocation.getAddress());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
        }
        // The embedded Links fills indices 26 to 33. A present Links whose eight fields are all
        // null writes the same eight NULLs as an absent one, so after a round trip it comes back
        // as null rather than as an empty Links.
        final Links _tmpLinks = entity.getLinks();
        if (_tmpLinks != null) {
          if (_tmpLinks.getDetail() == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmpLinks.getDetail());
          }
          if (_tmpLinks.getIncidentLink() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpLinks.getIncidentLink());
          }
          if (_tmpLinks.getCabinVideo() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpLinks.getCabinVideo());
          }
          if (_tmpLinks.getRoadVideo() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpLinks.getRoadVideo());
          }
          if (_tmpLinks.getCVideoImageLink() == null) {
            statement.bindNull(30);
          } else {
            statement.bindString(30, _tmpLinks.getCVideoImageLink());
          }
          if (_tmpLinks.getRVideoImageLink() == null) {
            statement.bindNull(31);
          } else {
            statement.bindString(31, _tmpLinks.getRVideoImageLink());
          }
          if (_tmpLinks.getMp4RoadVideo() == null) {
            statement.bindNull(32);
          } else {
            statement.bindString(32, _tmpLinks.getMp4RoadVideo());
          }
          if (_tmpLinks.getMp4CabinVideo() == null) {
            statement.bindNull(33);
          } else {
            statement.bindString(33, _tmpLinks.getMp4CabinVideo());
          }
        } else {
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
        }
        // The embedded AddressEntity fills indices 34 to 36, the cityName, stateName and
        // countryName columns. As with Links, an AddressEntity whose three fields are all null is
        // stored exactly like a null one and reads back as null.
        final AddressEntity _tmpAddressEntity = entity.getAddress();
        if (_tmpAddressEntity != null) {
          if (_tmpAddressEntity.getCity() == null) {
            statement.bindNull(34);
          } else {
            statement.bindString(34, _tmpAddressEntity.getCity());
          }
          if (_tmpAddressEntity.getState() == null) {
            statement.bindNull(35);
          } else {
            statement.bindString(35, _tmpAddressEntity.getState());
          }
          if (_tmpAddressEntity.getCountry() == null) {
            statement.bindNull(36);
          } else {
            statement.bindString(36, _tmpAddressEntity.getCountry());
          }
        } else {
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
        }
      }
    };
    // Deletion adapter. Only the id is bound, and every other field of the passed panic is
    // ignored. A stale or partly filled object therefore still deletes whatever stored row has the
    // same id.
    this.__deletionAdapterOfRecentPanic = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL. Nothing is deleted in that
        // case, and the reported count is 0.
        return "DELETE FROM `RecentPanic` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bindId(statement, (RecentPanic) entity);
      }

      protected void bindId(final SupportSQLiteStatement statement, final RecentPanic entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    // Update adapter. It binds 37 values: indices 1 to 36 exactly as the insertion adapter does,
    // then the id again at 37 for the WHERE clause.
    this.__updateAdapterOfRecentPanic = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      protected String createQuery() {
        // The UPDATE changes only an existing row with this id. If there is none, nothing is
        // written and no row is added. OR REPLACE matters only when the new values would break a
        // uniqueness constraint: the conflicting row is removed so that the update can proceed.
        return "UPDATE OR REPLACE `RecentPanic` SET `id` = ?,`createdDate` = ?,`triggerDate` = ?,`mediaStartDatetime` = ?,`incidentTs` = ?,`tagMacAddress` = ?,`events` = ?,`city` = ?,`state` = ?,`source` = ?,`status` = ?,`progressPercent` = ?,`actionRequired` = ?,`isViewed` = ?,`driveId` = ?,`isExpired` = ?,`mp4_cabin_video_requested` = ?,`mp4_road_video_requested` = ?,`mp4_cabin_video_request_status` = ?,`mp4_road_video_request_status` = ?,`lat` = ?,`lon` = ?,`sp` = ?,`ts` = ?,`address` = ?,`detail` = ?,`incidentLink` = ?,`cabinVideo` = ?,`roadVideo` = ?,`cVideoImageLink` = ?,`rVideoImageLink` = ?,`mp4RoadVideo` = ?,`mp4CabinVideo` = ?,`cityName` = ?,`stateName` = ?,`countryName` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bindPanic(statement, (RecentPanic) entity);
      }

      // Mirrors the insertion adapter's bindPanic index for index. Any column added to one must be
      // added to the other at the same position, ahead of the trailing WHERE id at 37.
      protected void bindPanic(final SupportSQLiteStatement statement, final RecentPanic entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        final Long _tmp = getConverter(RecentPanicDao2.this).fromDate(entity.getCreatedDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        statement.bindLong(3, entity.getTriggerDate());
        statement.bindLong(4, entity.getMediaStartDatetime());
        statement.bindLong(5, entity.getIncidentTs());
        if (entity.getTagMacAddress() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTagMacAddress());
        }
        final String _tmp_1 = getConverter(RecentPanicDao2.this).listToString(entity.getEvents());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_1);
        }
        if (entity.getCity() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCity());
        }
        if (entity.getState() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getState());
        }
        final String _tmp_2 = getConverter(RecentPanicDao2.this).sourceEnumToString(entity.getSource());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        statement.bindString(11, __GeminiIncidentsStatus_enumAsString(entity.getStatus()));
        statement.bindLong(12, entity.getProgressPercent());
        final int _tmp_3 = entity.getActionRequired() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
        final int _tmp_4 = entity.isViewed() ? 1 : 0;
        statement.bindLong(14, _tmp_4);
        if (entity.getDriveId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getDriveId());
        }
        final int _tmp_5 = entity.isExpired() ? 1 : 0;
        statement.bindLong(16, _tmp_5);
        final Integer _tmp_6;
        if (entity.getMp4CabinVideoRequested() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getMp4CabinVideoRequested() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_6);
        }
        final Integer _tmp_7;
        if (entity.getMp4RoadVideoRequested() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.getMp4RoadVideoRequested() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_7);
        }
        if (entity.getCabinVideoRequestStatus() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCabinVideoRequestStatus());
        }
        if (entity.getRoadVideoRequestStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getRoadVideoRequestStatus());
        }
        final Location _tmpLocation = entity.getLocation();
        if (_tmpLocation != null) {
          statement.bindDouble(21, _tmpLocation.getLat());
          statement.bindDouble(22, _tmpLocation.getLon());
          statement.bindDouble(23, _tmpLocation.getSp());
          statement.bindLong(24, _tmpLocation.getTs());
          if (_tmpLocation.getAddress() == null) {
            statement.bindNull(25);
          } else {
            statement.bindString(25, _tmpLocation.getAddress());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
        }
        final Links _tmpLinks = entity.getLinks();
        if (_tmpLinks != null) {
          if (_tmpLinks.getDetail() == null) {
            statement.bindNull(26);
          } else {
            statement.bindString(26, _tmpLinks.getDetail());
          }
          if (_tmpLinks.getIncidentLink() == null) {
            statement.bindNull(27);
          } else {
            statement.bindString(27, _tmpLinks.getIncidentLink());
          }
          if (_tmpLinks.getCabinVideo() == null) {
            statement.bindNull(28);
          } else {
            statement.bindString(28, _tmpLinks.getCabinVideo());
          }
          if (_tmpLinks.getRoadVideo() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpLinks.getRoadVideo());
          }
          if (_tmpLinks.getCVideoImageLink() == null) {
            statement.bindNull(30);
          } else {
            statement.bindString(30, _tmpLinks.getCVideoImageLink());
          }
          if (_tmpLinks.getRVideoImageLink() == null) {
            statement.bindNull(31);
          } else {
            statement.bindString(31, _tmpLinks.getRVideoImageLink());
          }
          if (_tmpLinks.getMp4RoadVideo() == null) {
            statement.bindNull(32);
          } else {
            statement.bindString(32, _tmpLinks.getMp4RoadVideo());
          }
          if (_tmpLinks.getMp4CabinVideo() == null) {
            statement.bindNull(33);
          } else {
            statement.bindString(33, _tmpLinks.getMp4CabinVideo());
          }
        } else {
          statement.bindNull(26);
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
        }
        final AddressEntity _tmpAddressEntity = entity.getAddress();
        if (_tmpAddressEntity != null) {
          if (_tmpAddressEntity.getCity() == null) {
            statement.bindNull(34);
          } else {
            statement.bindString(34, _tmpAddressEntity.getCity());
          }
          if (_tmpAddressEntity.getState() == null) {
            statement.bindNull(35);
          } else {
            statement.bindString(35, _tmpAddressEntity.getState());
          }
          if (_tmpAddressEntity.getCountry() == null) {
            statement.bindNull(36);
          } else {
            statement.bindString(36, _tmpAddressEntity.getCountry());
          }
        } else {
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
        }
        // Index 37 is the WHERE id. Because SET id binds the same value at index 1, the matched
        // row keeps its id. A panic with a null id matches no row at all.
        if (entity.getId() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getId());
        }
      }
    };
    this.__preparedStmtOfSetViewed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the row id, bound by deletePanicById before each run. Rows
        // whose id does not match are untouched.
        final String _query = "UPDATE RecentPanic SET isViewed=1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed. That includes rows currently shown
        // through the LiveData queries; Room re-runs those queries after the table changes, and
        // they then emit empty lists.
        final String _query = "DELETE FROM RecentPanic";
        return _query;
      }
    };
    // Fixed statement with no WHERE clause; every row gets isExpired set, not only old ones. The
    // value written is the integer 1, the same value the insert and update binders use.
    this.__preparedStmtOfSetExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RecentPanic SET isExpired = 1";
        return _query;
      }
    };
    // Deletes rows whose isExpired holds 1, as the binders write it, or the text 'TRUE' that
    // older rows may hold.
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecentPanic WHERE isExpired = 1 OR isExpired = 'TRUE'";
        return _query;
      }
    };
  }

  /*default*/ static Object access$insertPanicInternal(final RecentPanicDao2 _this,
      final RecentPanic panic, final Continuation cont) {
    // A package-level static bridge that lets the lambda in savePanic reach the private
    // insertPanicInternal on the given DAO. It passes the transaction's continuation through
    // unchanged and returns whatever the default implementation returns.
    return _this.insertPanicInternal(panic, cont);
  }

  /**
   * Calls RecentPanicDao.DefaultImpls.savePanic with this DAO as the receiver, so the interface's
   * default logic runs against this implementation's methods. Reached through savePanic, it runs
   * inside the transaction that withTransaction opened.
   */
  private Object insertPanicInternal(final RecentPanic panic, final Continuation $completion) {
    return RecentPanicDao.DefaultImpls.savePanic(this, panic, $completion);
  }

  /**
   * A static accessor used by the anonymous adapters and callables as
   * getConverter(RecentPanicDao2.this). It returns the same Converter instance on every call.
   */
  static Converter getConverter(final RecentPanicDao2 dao) {
    return dao.converter;
  }

  /**
   * Maps each of the seven GeminiIncidentsStatus constants to its exact name. A constant outside
   * these seven reaches default and throws IllegalArgumentException naming the value. A null
   * argument throws NullPointerException from the switch itself. The strings must match what
   * __GeminiIncidentsStatus_stringAsEnum accepts, or a saved row cannot be read back.
   */
  private static String __GeminiIncidentsStatus_enumAsString(final GeminiIncidentsStatus value) {
    switch (value) {
      case PENDING: return "PENDING";
      case IN_PROGRESS: return "IN_PROGRESS";
      case COMPLETED: return "COMPLETED";
      case NO_DATA_AVAILABLE: return "NO_DATA_AVAILABLE";
      case FAILED_RETRIEVING_DATA: return "FAILED_RETRIEVING_DATA";
      case DELETED: return "DELETED";
      case UNKNOWN: return "UNKNOWN";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  /**
   * The inverse mapping. Matching is exact and case-sensitive: COMPLETED maps to the COMPLETED
   * constant, while completed in lower case, or any other unknown text, throws
   * IllegalArgumentException. A NULL status column arrives as a null string and makes the switch
   * throw NullPointerException. In the list readers, one such row makes the whole read fail.
   */
  private static GeminiIncidentsStatus __GeminiIncidentsStatus_stringAsEnum(final String value) {
    switch (value) {
      case "PENDING": return GeminiIncidentsStatus.PENDING;
      case "IN_PROGRESS": return GeminiIncidentsStatus.IN_PROGRESS;
      case "COMPLETED": return GeminiIncidentsStatus.COMPLETED;
      case "NO_DATA_AVAILABLE": return GeminiIncidentsStatus.NO_DATA_AVAILABLE;
      case "FAILED_RETRIEVING_DATA": return GeminiIncidentsStatus.FAILED_RETRIEVING_DATA;
      case "DELETED": return GeminiIncidentsStatus.DELETED;
      case "UNKNOWN": return GeminiIncidentsStatus.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Runs the prepared DELETE FROM RecentPanic statement, so every row is removed. It returns the
   * Unit.INSTANCE value, not a list.
   */
  @Override
  public Object deleteAllPanics(final Continuation $completion) {
    // Passing true runs the callable as a write transaction through Room's coroutine support. The
    // calling coroutine suspends until the callable returns Unit or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is taken first and handed back in the outer finally, so it is returned
        // even if beginTransaction() or the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // setTransactionSuccessful() is reached only when executeUpdateDelete returns normally. endTransaction() runs in the inner
            // finally on both the success and the exception path.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Looks up one row by id and decodes it into a RecentPanic, or returns null when no row matches.
   * Only the first row of the cursor is read: if several rows share the id, only the first one
   * returned is used.
   */
  @Override
  public Object getPanicById(final String id, final Continuation $completion) {
    final String _sql = "SELECT * FROM RecentPanic WHERE id = ?";
    // Takes a pooled RoomSQLiteQuery with one argument slot. It is released in the callable's
    // finally, after the cursor is closed, because this query runs only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL never matches. The caller gets null back instead of an
    // error.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The cancellation signal lets a cancelled coroutine abort the running query. false means the
    // read is not wrapped in a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RecentPanic>() {
      @Override
      public RecentPanic call() {
        // The cursor stays open only inside this try; finally closes it even when decoding throws
        // partway through a row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once per query, not once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if any of the 36 names is absent
          // from the result, so a renamed column fails here rather than silently reading the wrong
          // data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfMediaStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStartDatetime");
          final int _cursorIndexOfIncidentTs = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentTs");
          final int _cursorIndexOfTagMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "tagMacAddress");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPercent");
          final int _cursorIndexOfActionRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "actionRequired");
          final int _cursorIndexOfIsViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewed");
          final int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "driveId");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfMp4CabinVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_requested");
          final int _cursorIndexOfMp4RoadVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_requested");
          final int _cursorIndexOfCabinVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_request_status");
          final int _cursorIndexOfRoadVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_request_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSp = CursorUtil.getColumnIndexOrThrow(_cursor, "sp");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfIncidentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentLink");
          final int _cursorIndexOfCabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinVideo");
          final int _cursorIndexOfRoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "roadVideo");
          final int _cursorIndexOfCVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "cVideoImageLink");
          final int _cursorIndexOfRVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "rVideoImageLink");
          final int _cursorIndexOfMp4RoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4RoadVideo");
          final int _cursorIndexOfMp4CabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4CabinVideo");
          final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final RecentPanic _result;
          // moveToFirst returns false on an empty result, which leads to the null branch below.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            // A NULL createdDate reaches the converter as null, and the converter's result is used
            // exactly as returned.
            final Date _tmpCreatedDate = getConverter(RecentPanicDao2.this).toDate(_tmp);
            final long _tmpTriggerDate;
            // triggerDate is read as a primitive long. A NULL in that column would come back from
            // the Android cursor as 0 rather than as null.
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            final long _tmpMediaStartDatetime;
            _tmpMediaStartDatetime = _cursor.getLong(_cursorIndexOfMediaStartDatetime);
            final long _tmpIncidentTs;
            _tmpIncidentTs = _cursor.getLong(_cursorIndexOfIncidentTs);
            final String _tmpTagMacAddress;
            if (_cursor.isNull(_cursorIndexOfTagMacAddress)) {
              _tmpTagMacAddress = null;
            } else {
              _tmpTagMacAddress = _cursor.getString(_cursorIndexOfTagMacAddress);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEvents);
            }
            // The stored events text, or null, is handed to stringToList, and the list it returns
            // goes straight into the entity.
            final ArrayList<Event> _tmpEvents = getConverter(RecentPanicDao2.this).stringToList(_tmp_1);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSource);
            }
            // The source text, or null, is turned back into an IncidentSource by the same
            // converter that wrote it.
            final IncidentSource _tmpSource = getConverter(RecentPanicDao2.this).stringToSourceEnum(_tmp_2);
            final GeminiIncidentsStatus _tmpStatus;
            final String _tmp_3;
            // status is read with no null check, so the column must hold one of the seven names or
            // the decode throws.
            _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __GeminiIncidentsStatus_stringAsEnum(_tmp_3);
            final int _tmpProgressPercent;
            _tmpProgressPercent = _cursor.getInt(_cursorIndexOfProgressPercent);
            final boolean _tmpActionRequired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActionRequired);
            // Any nonzero stored value reads as true: a stored 2, for example, becomes true. Only
            // 0 gives false.
            _tmpActionRequired = _tmp_4 != 0;
            final boolean _tmpIsViewed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsViewed);
            _tmpIsViewed = _tmp_5 != 0;
            final String _tmpDriveId;
            if (_cursor.isNull(_cursorIndexOfDriveId)) {
              _tmpDriveId = null;
            } else {
              _tmpDriveId = _cursor.getString(_cursorIndexOfDriveId);
            }
            final boolean _tmpIsExpired;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_6 != 0;
            final Boolean _tmpMp4CabinVideoRequested;
            final Integer _tmp_7;
            // NULL comes back as a null Boolean, 0 as false and any other number as true, which
            // mirrors the write path.
            if (_cursor.isNull(_cursorIndexOfMp4CabinVideoRequested)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfMp4CabinVideoRequested);
            }
            if (_tmp_7 == null) {
              _tmpMp4CabinVideoRequested = null;
            } else {
              _tmpMp4CabinVideoRequested = _tmp_7 != 0;
            }
            final Boolean _tmpMp4RoadVideoRequested;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMp4RoadVideoRequested)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfMp4RoadVideoRequested);
            }
            if (_tmp_8 == null) {
              _tmpMp4RoadVideoRequested = null;
            } else {
              _tmpMp4RoadVideoRequested = _tmp_8 != 0;
            }
            final String _tmpCabinVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfCabinVideoRequestStatus)) {
              _tmpCabinVideoRequestStatus = null;
            } else {
              _tmpCabinVideoRequestStatus = _cursor.getString(_cursorIndexOfCabinVideoRequestStatus);
            }
            final String _tmpRoadVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfRoadVideoRequestStatus)) {
              _tmpRoadVideoRequestStatus = null;
            } else {
              _tmpRoadVideoRequestStatus = _cursor.getString(_cursorIndexOfRoadVideoRequestStatus);
            }
            final Location _tmpLocation;
            // Location is rebuilt unless all five of its columns are NULL. If only address holds
            // text, the numeric getters run on NULL columns, which the Android cursor returns as
            // 0, giving lat 0.0, lon 0.0, sp 0.0 and ts 0.
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfSp) && _cursor.isNull(_cursorIndexOfTs) && _cursor.isNull(_cursorIndexOfAddress)) {
              _tmpLocation = null;
            } else {
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              final double _tmpSp;
              _tmpSp = _cursor.getDouble(_cursorIndexOfSp);
              final int _tmpTs;
              _tmpTs = _cursor.getInt(_cursorIndexOfTs);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpLocation = new Location(_tmpLat,_tmpLon,_tmpSp,_tmpTs,_tmpAddress);
            }
            final Links _tmpLinks;
            // Links is rebuilt when even one of its eight columns holds a value. Each field still
            // has its own null check, so the other seven stay null.
            if (_cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfIncidentLink) && _cursor.isNull(_cursorIndexOfCabinVideo) && _cursor.isNull(_cursorIndexOfRoadVideo) && _cursor.isNull(_cursorIndexOfCVideoImageLink) && _cursor.isNull(_cursorIndexOfRVideoImageLink) && _cursor.isNull(_cursorIndexOfMp4RoadVideo) && _cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
              _tmpLinks = null;
            } else {
              final String _tmpDetail;
              if (_cursor.isNull(_cursorIndexOfDetail)) {
                _tmpDetail = null;
              } else {
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
              }
              final String _tmpIncidentLink;
              if (_cursor.isNull(_cursorIndexOfIncidentLink)) {
                _tmpIncidentLink = null;
              } else {
                _tmpIncidentLink = _cursor.getString(_cursorIndexOfIncidentLink);
              }
              final String _tmpCabinVideo;
              if (_cursor.isNull(_cursorIndexOfCabinVideo)) {
                _tmpCabinVideo = null;
              } else {
                _tmpCabinVideo = _cursor.getString(_cursorIndexOfCabinVideo);
              }
              final String _tmpRoadVideo;
              if (_cursor.isNull(_cursorIndexOfRoadVideo)) {
                _tmpRoadVideo = null;
              } else {
                _tmpRoadVideo = _cursor.getString(_cursorIndexOfRoadVideo);
              }
              final String _tmpCVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfCVideoImageLink)) {
                _tmpCVideoImageLink = null;
              } else {
                _tmpCVideoImageLink = _cursor.getString(_cursorIndexOfCVideoImageLink);
              }
              final String _tmpRVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfRVideoImageLink)) {
                _tmpRVideoImageLink = null;
              } else {
                _tmpRVideoImageLink = _cursor.getString(_cursorIndexOfRVideoImageLink);
              }
              final String _tmpMp4RoadVideo;
              if (_cursor.isNull(_cursorIndexOfMp4RoadVideo)) {
                _tmpMp4RoadVideo = null;
              } else {
                _tmpMp4RoadVideo = _cursor.getString(_cursorIndexOfMp4RoadVideo);
              }
              final String _tmpMp4CabinVideo;
              if (_cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
                _tmpMp4CabinVideo = null;
              } else {
                _tmpMp4CabinVideo = _cursor.getString(_cursorIndexOfMp4CabinVideo);
              }
              _tmpLinks = new Links(_tmpDetail,_tmpIncidentLink,_tmpCabinVideo,_tmpRoadVideo,_tmpCVideoImageLink,_tmpRVideoImageLink,_tmpMp4RoadVideo,_tmpMp4CabinVideo);
            }
            final AddressEntity _tmpAddress_1;
            // The cityName, stateName and countryName columns become an AddressEntity unless all
            // three are NULL. The top-level city and state were read separately above.
            if (_cursor.isNull(_cursorIndexOfCity_1) && _cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfCountry)) {
              _tmpAddress_1 = null;
            } else {
              final String _tmpCity_1;
              if (_cursor.isNull(_cursorIndexOfCity_1)) {
                _tmpCity_1 = null;
              } else {
                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
              }
              final String _tmpState_1;
              if (_cursor.isNull(_cursorIndexOfState_1)) {
                _tmpState_1 = null;
              } else {
                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              _tmpAddress_1 = new AddressEntity(_tmpCity_1,_tmpState_1,_tmpCountry);
            }
            // The constructor's argument order differs from the column order, because location,
            // links and address sit between the scalar fields. A new field must therefore be
            // placed by the RecentPanic constructor's signature, not by column index.
            _result = new RecentPanic(_tmpId,_tmpCreatedDate,_tmpTriggerDate,_tmpMediaStartDatetime,_tmpIncidentTs,_tmpLocation,_tmpTagMacAddress,_tmpLinks,_tmpEvents,_tmpCity,_tmpState,_tmpSource,_tmpStatus,_tmpProgressPercent,_tmpActionRequired,_tmpAddress_1,_tmpIsViewed,_tmpDriveId,_tmpIsExpired,_tmpMp4CabinVideoRequested,_tmpMp4RoadVideoRequested,_tmpCabinVideoRequestStatus,_tmpRoadVideoRequestStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first, then the pooled query is returned. After release the query
          // must not be used again, which is why this one-shot read does not keep it.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the interface's default save logic inside a single database transaction.
  @Override
  public Object savePanic(final RecentPanic panic,
      final Continuation $completion) {
    // withTransaction suspends until the block finishes. If the default save throws, the
    // transaction ends without being marked successful, so its writes are rolled back and the
    // exception reaches the caller.
    return RoomDatabaseKt.withTransaction(__db, (continuation) -> access$insertPanicInternal(RecentPanicDao2.this, panic, (Continuation) continuation), $completion);
  }

  /**
   * Returns every row that has neither a roadVideo nor a cabinVideo link, newest incidentTs first.
   * No matching rows gives an empty list, never null. Example: three rows with incidentTs 300, 100
   * and 200, none with video links, come back as 300, 200, 100; a row with only cabinVideo set is
   * left out.
   */
  @Override
  public Object getAllPanics(final Continuation $completion) {
    final String _sql = "SELECT * FROM RecentPanic WHERE roadVideo IS NULL AND cabinVideo IS NULL ORDER BY incidentTs DESC ";
    // The query takes no arguments, so the pooled query is acquired with 0 bind slots and nothing
    // is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecentPanic>>() {
      @Override
      public List<RecentPanic> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfMediaStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStartDatetime");
          final int _cursorIndexOfIncidentTs = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentTs");
          final int _cursorIndexOfTagMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "tagMacAddress");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPercent");
          final int _cursorIndexOfActionRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "actionRequired");
          final int _cursorIndexOfIsViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewed");
          final int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "driveId");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfMp4CabinVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_requested");
          final int _cursorIndexOfMp4RoadVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_requested");
          final int _cursorIndexOfCabinVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_request_status");
          final int _cursorIndexOfRoadVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_request_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSp = CursorUtil.getColumnIndexOrThrow(_cursor, "sp");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfIncidentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentLink");
          final int _cursorIndexOfCabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinVideo");
          final int _cursorIndexOfRoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "roadVideo");
          final int _cursorIndexOfCVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "cVideoImageLink");
          final int _cursorIndexOfRVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "rVideoImageLink");
          final int _cursorIndexOfMp4RoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4RoadVideo");
          final int _cursorIndexOfMp4CabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4CabinVideo");
          final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          // The list is presized to the cursor's row count. Each pass of the loop decodes one row
          // exactly as getPanicById decodes its single row.
          final List<RecentPanic> _result = new ArrayList<RecentPanic>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty cursor skips the loop and the
          // empty list is returned.
          while (_cursor.moveToNext()) {
            final RecentPanic _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final Date _tmpCreatedDate = getConverter(RecentPanicDao2.this).toDate(_tmp);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            final long _tmpMediaStartDatetime;
            _tmpMediaStartDatetime = _cursor.getLong(_cursorIndexOfMediaStartDatetime);
            final long _tmpIncidentTs;
            _tmpIncidentTs = _cursor.getLong(_cursorIndexOfIncidentTs);
            final String _tmpTagMacAddress;
            if (_cursor.isNull(_cursorIndexOfTagMacAddress)) {
              _tmpTagMacAddress = null;
            } else {
              _tmpTagMacAddress = _cursor.getString(_cursorIndexOfTagMacAddress);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEvents);
            }
            final ArrayList<Event> _tmpEvents = getConverter(RecentPanicDao2.this).stringToList(_tmp_1);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSource);
            }
            final IncidentSource _tmpSource = getConverter(RecentPanicDao2.this).stringToSourceEnum(_tmp_2);
            final GeminiIncidentsStatus _tmpStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __GeminiIncidentsStatus_stringAsEnum(_tmp_3);
            final int _tmpProgressPercent;
            _tmpProgressPercent = _cursor.getInt(_cursorIndexOfProgressPercent);
            final boolean _tmpActionRequired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActionRequired);
            _tmpActionRequired = _tmp_4 != 0;
            final boolean _tmpIsViewed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsViewed);
            _tmpIsViewed = _tmp_5 != 0;
            final String _tmpDriveId;
            if (_cursor.isNull(_cursorIndexOfDriveId)) {
              _tmpDriveId = null;
            } else {
              _tmpDriveId = _cursor.getString(_cursorIndexOfDriveId);
            }
            final boolean _tmpIsExpired;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_6 != 0;
            final Boolean _tmpMp4CabinVideoRequested;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfMp4CabinVideoRequested)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfMp4CabinVideoRequested);
            }
            if (_tmp_7 == null) {
              _tmpMp4CabinVideoRequested = null;
            } else {
              _tmpMp4CabinVideoRequested = _tmp_7 != 0;
            }
            final Boolean _tmpMp4RoadVideoRequested;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMp4RoadVideoRequested)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfMp4RoadVideoRequested);
            }
            if (_tmp_8 == null) {
              _tmpMp4RoadVideoRequested = null;
            } else {
              _tmpMp4RoadVideoRequested = _tmp_8 != 0;
            }
            final String _tmpCabinVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfCabinVideoRequestStatus)) {
              _tmpCabinVideoRequestStatus = null;
            } else {
              _tmpCabinVideoRequestStatus = _cursor.getString(_cursorIndexOfCabinVideoRequestStatus);
            }
            final String _tmpRoadVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfRoadVideoRequestStatus)) {
              _tmpRoadVideoRequestStatus = null;
            } else {
              _tmpRoadVideoRequestStatus = _cursor.getString(_cursorIndexOfRoadVideoRequestStatus);
            }
            final Location _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfSp) && _cursor.isNull(_cursorIndexOfTs) && _cursor.isNull(_cursorIndexOfAddress)) {
              _tmpLocation = null;
            } else {
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              final double _tmpSp;
              _tmpSp = _cursor.getDouble(_cursorIndexOfSp);
              final int _tmpTs;
              _tmpTs = _cursor.getInt(_cursorIndexOfTs);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpLocation = new Location(_tmpLat,_tmpLon,_tmpSp,_tmpTs,_tmpAddress);
            }
            final Links _tmpLinks;
            if (_cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfIncidentLink) && _cursor.isNull(_cursorIndexOfCabinVideo) && _cursor.isNull(_cursorIndexOfRoadVideo) && _cursor.isNull(_cursorIndexOfCVideoImageLink) && _cursor.isNull(_cursorIndexOfRVideoImageLink) && _cursor.isNull(_cursorIndexOfMp4RoadVideo) && _cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
              _tmpLinks = null;
            } else {
              final String _tmpDetail;
              if (_cursor.isNull(_cursorIndexOfDetail)) {
                _tmpDetail = null;
              } else {
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
              }
              final String _tmpIncidentLink;
              if (_cursor.isNull(_cursorIndexOfIncidentLink)) {
                _tmpIncidentLink = null;
              } else {
                _tmpIncidentLink = _cursor.getString(_cursorIndexOfIncidentLink);
              }
              final String _tmpCabinVideo;
              if (_cursor.isNull(_cursorIndexOfCabinVideo)) {
                _tmpCabinVideo = null;
              } else {
                _tmpCabinVideo = _cursor.getString(_cursorIndexOfCabinVideo);
              }
              final String _tmpRoadVideo;
              if (_cursor.isNull(_cursorIndexOfRoadVideo)) {
                _tmpRoadVideo = null;
              } else {
                _tmpRoadVideo = _cursor.getString(_cursorIndexOfRoadVideo);
              }
              final String _tmpCVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfCVideoImageLink)) {
                _tmpCVideoImageLink = null;
              } else {
                _tmpCVideoImageLink = _cursor.getString(_cursorIndexOfCVideoImageLink);
              }
              final String _tmpRVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfRVideoImageLink)) {
                _tmpRVideoImageLink = null;
              } else {
                _tmpRVideoImageLink = _cursor.getString(_cursorIndexOfRVideoImageLink);
              }
              final String _tmpMp4RoadVideo;
              if (_cursor.isNull(_cursorIndexOfMp4RoadVideo)) {
                _tmpMp4RoadVideo = null;
              } else {
                _tmpMp4RoadVideo = _cursor.getString(_cursorIndexOfMp4RoadVideo);
              }
              final String _tmpMp4CabinVideo;
              if (_cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
                _tmpMp4CabinVideo = null;
              } else {
                _tmpMp4CabinVideo = _cursor.getString(_cursorIndexOfMp4CabinVideo);
              }
              _tmpLinks = new Links(_tmpDetail,_tmpIncidentLink,_tmpCabinVideo,_tmpRoadVideo,_tmpCVideoImageLink,_tmpRVideoImageLink,_tmpMp4RoadVideo,_tmpMp4CabinVideo);
            }
            final AddressEntity _tmpAddress_1;
            if (_cursor.isNull(_cursorIndexOfCity_1) && _cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfCountry)) {
              _tmpAddress_1 = null;
            } else {
              final String _tmpCity_1;
              if (_cursor.isNull(_cursorIndexOfCity_1)) {
                _tmpCity_1 = null;
              } else {
                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
              }
              final String _tmpState_1;
              if (_cursor.isNull(_cursorIndexOfState_1)) {
                _tmpState_1 = null;
              } else {
                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              _tmpAddress_1 = new AddressEntity(_tmpCity_1,_tmpState_1,_tmpCountry);
            }
            _item = new RecentPanic(_tmpId,_tmpCreatedDate,_tmpTriggerDate,_tmpMediaStartDatetime,_tmpIncidentTs,_tmpLocation,_tmpTagMacAddress,_tmpLinks,_tmpEvents,_tmpCity,_tmpState,_tmpSource,_tmpStatus,_tmpProgressPercent,_tmpActionRequired,_tmpAddress_1,_tmpIsViewed,_tmpDriveId,_tmpIsExpired,_tmpMp4CabinVideoRequested,_tmpMp4RoadVideoRequested,_tmpCabinVideoRequestStatus,_tmpRoadVideoRequestStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released in finally, so an exception during
          // decoding, such as an unknown status name, still frees both.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Runs the delete adapter for this panic inside beginTransaction()/setTransactionSuccessful()/endTransaction(), and returns the Integer the adapter
   * gives back. Only the panic's id decides which row is affected.
   */
  @Override
  public Object updatePanic(final RecentPanic panic,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // setTransactionSuccessful() follows the adapter call, so if the adapter throws, setTransactionSuccessful() is skipped and endTransaction() still
          // runs in finally.
          final int _tmpTotal = __deletionAdapterOfRecentPanic.handle(panic);
          __db.setTransactionSuccessful();
          // This is the count of deleted rows: 1 when one stored row had the panic's id, 0 when
          // none did.
          return _tmpTotal;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs the fixed DELETE of expired rows. It removes rows whose isExpired holds 1 or the text
   * 'TRUE'.
   */
  @Override
  public Object getPendingPanics(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        try {
          __db.beginTransaction();
          try {
            // Example: with rows whose isExpired holds 1, 'TRUE' and 0, the first two are deleted
            // and the third remains. The count returned by executeUpdateDelete is dropped, and the
            // caller only gets Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteExpired.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Marks the row with the given id as viewed by setting isViewed to 1; no row is deleted. An id
   * that matches nothing changes zero rows, with no error and no feedback to the caller.
   */
  @Override
  public Object deletePanicById(final String id, final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The id is bound before beginTransaction() is called. A null id binds NULL, which matches no row, so
        // nothing changes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetViewed.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            // Only rows whose id matches are touched. Running it again for the same id leaves
            // isViewed at 1, so a repeat changes nothing further.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetViewed.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns LiveData of the rows for one driveId that have at least one of roadVideo or
   * cabinVideo, oldest incidentTs first. Example: for one drive, rows at incidentTs 50 with a road
   * video, 10 with a cabin video and 30 with neither emit the rows at 10 and 50 in that order.
   * Rows of other drives are excluded.
   */
  @Override
  public LiveData<List<RecentPanic>> observePanic(final String driveId) {
    final String _sql = "SELECT * FROM RecentPanic WHERE ?=driveId AND (roadVideo IS NOT NULL OR cabinVideo IS NOT NULL) ORDER BY incidentTs ASC ";
    // The bound query outlives this method, because the callable below re-runs it on each table
    // change. It is therefore released in finalize, not in the per-run finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null driveId binds NULL, and the test then never holds, so the LiveData always emits an
    // empty list.
    if (driveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, driveId);
    }
    // Room runs the callable while the LiveData has active observers and runs it again after the
    // RecentPanic table is invalidated by a write. false keeps each run outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecentPanic"}, false, new Callable<List<RecentPanic>>() {
      @Override
      public List<RecentPanic> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfMediaStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStartDatetime");
          final int _cursorIndexOfIncidentTs = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentTs");
          final int _cursorIndexOfTagMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "tagMacAddress");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPercent");
          final int _cursorIndexOfActionRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "actionRequired");
          final int _cursorIndexOfIsViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewed");
          final int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "driveId");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfMp4CabinVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_requested");
          final int _cursorIndexOfMp4RoadVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_requested");
          final int _cursorIndexOfCabinVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_request_status");
          final int _cursorIndexOfRoadVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_request_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSp = CursorUtil.getColumnIndexOrThrow(_cursor, "sp");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfIncidentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentLink");
          final int _cursorIndexOfCabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinVideo");
          final int _cursorIndexOfRoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "roadVideo");
          final int _cursorIndexOfCVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "cVideoImageLink");
          final int _cursorIndexOfRVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "rVideoImageLink");
          final int _cursorIndexOfMp4RoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4RoadVideo");
          final int _cursorIndexOfMp4CabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4CabinVideo");
          final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          // Same per-row decoding as the other readers. The list is rebuilt from scratch on every
          // run, so each emission is a fresh list.
          final List<RecentPanic> _result = new ArrayList<RecentPanic>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentPanic _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final Date _tmpCreatedDate = getConverter(RecentPanicDao2.this).toDate(_tmp);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            final long _tmpMediaStartDatetime;
            _tmpMediaStartDatetime = _cursor.getLong(_cursorIndexOfMediaStartDatetime);
            final long _tmpIncidentTs;
            _tmpIncidentTs = _cursor.getLong(_cursorIndexOfIncidentTs);
            final String _tmpTagMacAddress;
            if (_cursor.isNull(_cursorIndexOfTagMacAddress)) {
              _tmpTagMacAddress = null;
            } else {
              _tmpTagMacAddress = _cursor.getString(_cursorIndexOfTagMacAddress);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEvents);
            }
            final ArrayList<Event> _tmpEvents = getConverter(RecentPanicDao2.this).stringToList(_tmp_1);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSource);
            }
            final IncidentSource _tmpSource = getConverter(RecentPanicDao2.this).stringToSourceEnum(_tmp_2);
            final GeminiIncidentsStatus _tmpStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __GeminiIncidentsStatus_stringAsEnum(_tmp_3);
            final int _tmpProgressPercent;
            _tmpProgressPercent = _cursor.getInt(_cursorIndexOfProgressPercent);
            final boolean _tmpActionRequired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActionRequired);
            _tmpActionRequired = _tmp_4 != 0;
            final boolean _tmpIsViewed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsViewed);
            _tmpIsViewed = _tmp_5 != 0;
            final String _tmpDriveId;
            if (_cursor.isNull(_cursorIndexOfDriveId)) {
              _tmpDriveId = null;
            } else {
              _tmpDriveId = _cursor.getString(_cursorIndexOfDriveId);
            }
            final boolean _tmpIsExpired;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_6 != 0;
            final Boolean _tmpMp4CabinVideoRequested;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfMp4CabinVideoRequested)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfMp4CabinVideoRequested);
            }
            if (_tmp_7 == null) {
              _tmpMp4CabinVideoRequested = null;
            } else {
              _tmpMp4CabinVideoRequested = _tmp_7 != 0;
            }
            final Boolean _tmpMp4RoadVideoRequested;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMp4RoadVideoRequested)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfMp4RoadVideoRequested);
            }
            if (_tmp_8 == null) {
              _tmpMp4RoadVideoRequested = null;
            } else {
              _tmpMp4RoadVideoRequested = _tmp_8 != 0;
            }
            final String _tmpCabinVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfCabinVideoRequestStatus)) {
              _tmpCabinVideoRequestStatus = null;
            } else {
              _tmpCabinVideoRequestStatus = _cursor.getString(_cursorIndexOfCabinVideoRequestStatus);
            }
            final String _tmpRoadVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfRoadVideoRequestStatus)) {
              _tmpRoadVideoRequestStatus = null;
            } else {
              _tmpRoadVideoRequestStatus = _cursor.getString(_cursorIndexOfRoadVideoRequestStatus);
            }
            final Location _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfSp) && _cursor.isNull(_cursorIndexOfTs) && _cursor.isNull(_cursorIndexOfAddress)) {
              _tmpLocation = null;
            } else {
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              final double _tmpSp;
              _tmpSp = _cursor.getDouble(_cursorIndexOfSp);
              final int _tmpTs;
              _tmpTs = _cursor.getInt(_cursorIndexOfTs);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpLocation = new Location(_tmpLat,_tmpLon,_tmpSp,_tmpTs,_tmpAddress);
            }
            final Links _tmpLinks;
            if (_cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfIncidentLink) && _cursor.isNull(_cursorIndexOfCabinVideo) && _cursor.isNull(_cursorIndexOfRoadVideo) && _cursor.isNull(_cursorIndexOfCVideoImageLink) && _cursor.isNull(_cursorIndexOfRVideoImageLink) && _cursor.isNull(_cursorIndexOfMp4RoadVideo) && _cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
              _tmpLinks = null;
            } else {
              final String _tmpDetail;
              if (_cursor.isNull(_cursorIndexOfDetail)) {
                _tmpDetail = null;
              } else {
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
              }
              final String _tmpIncidentLink;
              if (_cursor.isNull(_cursorIndexOfIncidentLink)) {
                _tmpIncidentLink = null;
              } else {
                _tmpIncidentLink = _cursor.getString(_cursorIndexOfIncidentLink);
              }
              final String _tmpCabinVideo;
              if (_cursor.isNull(_cursorIndexOfCabinVideo)) {
                _tmpCabinVideo = null;
              } else {
                _tmpCabinVideo = _cursor.getString(_cursorIndexOfCabinVideo);
              }
              final String _tmpRoadVideo;
              if (_cursor.isNull(_cursorIndexOfRoadVideo)) {
                _tmpRoadVideo = null;
              } else {
                _tmpRoadVideo = _cursor.getString(_cursorIndexOfRoadVideo);
              }
              final String _tmpCVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfCVideoImageLink)) {
                _tmpCVideoImageLink = null;
              } else {
                _tmpCVideoImageLink = _cursor.getString(_cursorIndexOfCVideoImageLink);
              }
              final String _tmpRVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfRVideoImageLink)) {
                _tmpRVideoImageLink = null;
              } else {
                _tmpRVideoImageLink = _cursor.getString(_cursorIndexOfRVideoImageLink);
              }
              final String _tmpMp4RoadVideo;
              if (_cursor.isNull(_cursorIndexOfMp4RoadVideo)) {
                _tmpMp4RoadVideo = null;
              } else {
                _tmpMp4RoadVideo = _cursor.getString(_cursorIndexOfMp4RoadVideo);
              }
              final String _tmpMp4CabinVideo;
              if (_cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
                _tmpMp4CabinVideo = null;
              } else {
                _tmpMp4CabinVideo = _cursor.getString(_cursorIndexOfMp4CabinVideo);
              }
              _tmpLinks = new Links(_tmpDetail,_tmpIncidentLink,_tmpCabinVideo,_tmpRoadVideo,_tmpCVideoImageLink,_tmpRVideoImageLink,_tmpMp4RoadVideo,_tmpMp4CabinVideo);
            }
            final AddressEntity _tmpAddress_1;
            if (_cursor.isNull(_cursorIndexOfCity_1) && _cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfCountry)) {
              _tmpAddress_1 = null;
            } else {
              final String _tmpCity_1;
              if (_cursor.isNull(_cursorIndexOfCity_1)) {
                _tmpCity_1 = null;
              } else {
                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
              }
              final String _tmpState_1;
              if (_cursor.isNull(_cursorIndexOfState_1)) {
                _tmpState_1 = null;
              } else {
                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              _tmpAddress_1 = new AddressEntity(_tmpCity_1,_tmpState_1,_tmpCountry);
            }
            _item = new RecentPanic(_tmpId,_tmpCreatedDate,_tmpTriggerDate,_tmpMediaStartDatetime,_tmpIncidentTs,_tmpLocation,_tmpTagMacAddress,_tmpLinks,_tmpEvents,_tmpCity,_tmpState,_tmpSource,_tmpStatus,_tmpProgressPercent,_tmpActionRequired,_tmpAddress_1,_tmpIsViewed,_tmpDriveId,_tmpIsExpired,_tmpMp4CabinVideoRequested,_tmpMp4RoadVideoRequested,_tmpCabinVideoRequestStatus,_tmpRoadVideoRequestStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The query must stay bound for the next
          // invalidation, so it is not released here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release happens when the garbage collector finalizes the callable, which has no fixed
        // timing. Until then, the pooled query stays held by this LiveData.
        _statement.release();
      }
    });
  }

  /**
   * Inserts one panic through the OR IGNORE adapter inside beginTransaction()/setTransactionSuccessful()/endTransaction(), and returns the Long the
   * adapter's insertAndReturnId() gives back.
   */
  @Override
  public Object insertPanic(final RecentPanic panic,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        __db.beginTransaction();
        try {
          // setTransactionSuccessful() runs only after insertAndReturnId() returns normally; endTransaction() always runs in finally.
          final Long _tmpTotal = __insertionAdapterOfRecentPanic.insertAndReturnId(panic);
          __db.setTransactionSuccessful();
          // The Long is the new row's id. When OR IGNORE skips the row because of a conflict,
          // nothing is inserted and the Android SQLite statement reports -1 instead.
          return _tmpTotal;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns LiveData of at most 500 rows, newest incidentTs first. It keeps only rows whose
   * incidentTs is at or after a moving cutoff and whose source is EXT_BUTTON or which carry a road
   * or cabin video link.
   */
  @Override
  public LiveData<List<RecentPanic>> observeAllPanics() {
    // strftime('%s', 'now') is the current Unix time in whole seconds, so multiplying by 1000
    // compares incidentTs as milliseconds. Example: at 1,000,000,000 seconds the cutoff is
    // 1,000,000,000,000 minus 15,724,800,000, which is 984,275,200,000, and a row at exactly that
    // value still qualifies because the test is >=. The cutoff moves only when the query re-runs.
    final String _sql = "SELECT * FROM RecentPanic WHERE incidentTs >= strftime('%s', 'now') * 1000 - 15724800000 AND (source=\"EXT_BUTTON\" OR roadVideo IS NOT NULL OR cabinVideo IS NOT NULL) ORDER BY incidentTs DESC  LIMIT 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only RecentPanic is watched, so a re-query needs a write to that table. Passing time alone
    // never triggers one, and a row that has aged past the cutoff stays in the last emitted list
    // until the next write.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecentPanic"}, false, new Callable<List<RecentPanic>>() {
      @Override
      public List<RecentPanic> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfTriggerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDate");
          final int _cursorIndexOfMediaStartDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStartDatetime");
          final int _cursorIndexOfIncidentTs = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentTs");
          final int _cursorIndexOfTagMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "tagMacAddress");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgressPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "progressPercent");
          final int _cursorIndexOfActionRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "actionRequired");
          final int _cursorIndexOfIsViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isViewed");
          final int _cursorIndexOfDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "driveId");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfMp4CabinVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_requested");
          final int _cursorIndexOfMp4RoadVideoRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_requested");
          final int _cursorIndexOfCabinVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_cabin_video_request_status");
          final int _cursorIndexOfRoadVideoRequestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4_road_video_request_status");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfSp = CursorUtil.getColumnIndexOrThrow(_cursor, "sp");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfIncidentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentLink");
          final int _cursorIndexOfCabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinVideo");
          final int _cursorIndexOfRoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "roadVideo");
          final int _cursorIndexOfCVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "cVideoImageLink");
          final int _cursorIndexOfRVideoImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "rVideoImageLink");
          final int _cursorIndexOfMp4RoadVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4RoadVideo");
          final int _cursorIndexOfMp4CabinVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "mp4CabinVideo");
          final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          // With LIMIT 500, the list never holds more than 500 entries, so presizing to the cursor
          // count stays within that bound.
          final List<RecentPanic> _result = new ArrayList<RecentPanic>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentPanic _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            final Date _tmpCreatedDate = getConverter(RecentPanicDao2.this).toDate(_tmp);
            final long _tmpTriggerDate;
            _tmpTriggerDate = _cursor.getLong(_cursorIndexOfTriggerDate);
            final long _tmpMediaStartDatetime;
            _tmpMediaStartDatetime = _cursor.getLong(_cursorIndexOfMediaStartDatetime);
            final long _tmpIncidentTs;
            _tmpIncidentTs = _cursor.getLong(_cursorIndexOfIncidentTs);
            final String _tmpTagMacAddress;
            if (_cursor.isNull(_cursorIndexOfTagMacAddress)) {
              _tmpTagMacAddress = null;
            } else {
              _tmpTagMacAddress = _cursor.getString(_cursorIndexOfTagMacAddress);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEvents);
            }
            final ArrayList<Event> _tmpEvents = getConverter(RecentPanicDao2.this).stringToList(_tmp_1);
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSource);
            }
            final IncidentSource _tmpSource = getConverter(RecentPanicDao2.this).stringToSourceEnum(_tmp_2);
            final GeminiIncidentsStatus _tmpStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __GeminiIncidentsStatus_stringAsEnum(_tmp_3);
            final int _tmpProgressPercent;
            _tmpProgressPercent = _cursor.getInt(_cursorIndexOfProgressPercent);
            final boolean _tmpActionRequired;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfActionRequired);
            _tmpActionRequired = _tmp_4 != 0;
            final boolean _tmpIsViewed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsViewed);
            _tmpIsViewed = _tmp_5 != 0;
            final String _tmpDriveId;
            if (_cursor.isNull(_cursorIndexOfDriveId)) {
              _tmpDriveId = null;
            } else {
              _tmpDriveId = _cursor.getString(_cursorIndexOfDriveId);
            }
            final boolean _tmpIsExpired;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsExpired);
            _tmpIsExpired = _tmp_6 != 0;
            final Boolean _tmpMp4CabinVideoRequested;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfMp4CabinVideoRequested)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfMp4CabinVideoRequested);
            }
            if (_tmp_7 == null) {
              _tmpMp4CabinVideoRequested = null;
            } else {
              _tmpMp4CabinVideoRequested = _tmp_7 != 0;
            }
            final Boolean _tmpMp4RoadVideoRequested;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMp4RoadVideoRequested)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfMp4RoadVideoRequested);
            }
            if (_tmp_8 == null) {
              _tmpMp4RoadVideoRequested = null;
            } else {
              _tmpMp4RoadVideoRequested = _tmp_8 != 0;
            }
            final String _tmpCabinVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfCabinVideoRequestStatus)) {
              _tmpCabinVideoRequestStatus = null;
            } else {
              _tmpCabinVideoRequestStatus = _cursor.getString(_cursorIndexOfCabinVideoRequestStatus);
            }
            final String _tmpRoadVideoRequestStatus;
            if (_cursor.isNull(_cursorIndexOfRoadVideoRequestStatus)) {
              _tmpRoadVideoRequestStatus = null;
            } else {
              _tmpRoadVideoRequestStatus = _cursor.getString(_cursorIndexOfRoadVideoRequestStatus);
            }
            final Location _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfSp) && _cursor.isNull(_cursorIndexOfTs) && _cursor.isNull(_cursorIndexOfAddress)) {
              _tmpLocation = null;
            } else {
              final double _tmpLat;
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
              final double _tmpLon;
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
              final double _tmpSp;
              _tmpSp = _cursor.getDouble(_cursorIndexOfSp);
              final int _tmpTs;
              _tmpTs = _cursor.getInt(_cursorIndexOfTs);
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              _tmpLocation = new Location(_tmpLat,_tmpLon,_tmpSp,_tmpTs,_tmpAddress);
            }
            final Links _tmpLinks;
            if (_cursor.isNull(_cursorIndexOfDetail) && _cursor.isNull(_cursorIndexOfIncidentLink) && _cursor.isNull(_cursorIndexOfCabinVideo) && _cursor.isNull(_cursorIndexOfRoadVideo) && _cursor.isNull(_cursorIndexOfCVideoImageLink) && _cursor.isNull(_cursorIndexOfRVideoImageLink) && _cursor.isNull(_cursorIndexOfMp4RoadVideo) && _cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
              _tmpLinks = null;
            } else {
              final String _tmpDetail;
              if (_cursor.isNull(_cursorIndexOfDetail)) {
                _tmpDetail = null;
              } else {
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
              }
              final String _tmpIncidentLink;
              if (_cursor.isNull(_cursorIndexOfIncidentLink)) {
                _tmpIncidentLink = null;
              } else {
                _tmpIncidentLink = _cursor.getString(_cursorIndexOfIncidentLink);
              }
              final String _tmpCabinVideo;
              if (_cursor.isNull(_cursorIndexOfCabinVideo)) {
                _tmpCabinVideo = null;
              } else {
                _tmpCabinVideo = _cursor.getString(_cursorIndexOfCabinVideo);
              }
              final String _tmpRoadVideo;
              if (_cursor.isNull(_cursorIndexOfRoadVideo)) {
                _tmpRoadVideo = null;
              } else {
                _tmpRoadVideo = _cursor.getString(_cursorIndexOfRoadVideo);
              }
              final String _tmpCVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfCVideoImageLink)) {
                _tmpCVideoImageLink = null;
              } else {
                _tmpCVideoImageLink = _cursor.getString(_cursorIndexOfCVideoImageLink);
              }
              final String _tmpRVideoImageLink;
              if (_cursor.isNull(_cursorIndexOfRVideoImageLink)) {
                _tmpRVideoImageLink = null;
              } else {
                _tmpRVideoImageLink = _cursor.getString(_cursorIndexOfRVideoImageLink);
              }
              final String _tmpMp4RoadVideo;
              if (_cursor.isNull(_cursorIndexOfMp4RoadVideo)) {
                _tmpMp4RoadVideo = null;
              } else {
                _tmpMp4RoadVideo = _cursor.getString(_cursorIndexOfMp4RoadVideo);
              }
              final String _tmpMp4CabinVideo;
              if (_cursor.isNull(_cursorIndexOfMp4CabinVideo)) {
                _tmpMp4CabinVideo = null;
              } else {
                _tmpMp4CabinVideo = _cursor.getString(_cursorIndexOfMp4CabinVideo);
              }
              _tmpLinks = new Links(_tmpDetail,_tmpIncidentLink,_tmpCabinVideo,_tmpRoadVideo,_tmpCVideoImageLink,_tmpRVideoImageLink,_tmpMp4RoadVideo,_tmpMp4CabinVideo);
            }
            final AddressEntity _tmpAddress_1;
            if (_cursor.isNull(_cursorIndexOfCity_1) && _cursor.isNull(_cursorIndexOfState_1) && _cursor.isNull(_cursorIndexOfCountry)) {
              _tmpAddress_1 = null;
            } else {
              final String _tmpCity_1;
              if (_cursor.isNull(_cursorIndexOfCity_1)) {
                _tmpCity_1 = null;
              } else {
                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
              }
              final String _tmpState_1;
              if (_cursor.isNull(_cursorIndexOfState_1)) {
                _tmpState_1 = null;
              } else {
                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
              }
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              _tmpAddress_1 = new AddressEntity(_tmpCity_1,_tmpState_1,_tmpCountry);
            }
            _item = new RecentPanic(_tmpId,_tmpCreatedDate,_tmpTriggerDate,_tmpMediaStartDatetime,_tmpIncidentTs,_tmpLocation,_tmpTagMacAddress,_tmpLinks,_tmpEvents,_tmpCity,_tmpState,_tmpSource,_tmpStatus,_tmpProgressPercent,_tmpActionRequired,_tmpAddress_1,_tmpIsViewed,_tmpDriveId,_tmpIsExpired,_tmpMp4CabinVideoRequested,_tmpMp4RoadVideoRequested,_tmpCabinVideoRequestStatus,_tmpRoadVideoRequestStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in observePanic, only the cursor is closed per run, and the query stays bound for
          // the next re-query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query with the time cutoff is held until this callable is finalized by the garbage
        // collector.
        _statement.release();
      }
    });
  }

  /**
   * Runs the fixed UPDATE that sets isExpired to 1 on every row. No rows are read or
   * returned.
   */
  @Override
  public Object getUnviewedPanics(final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is taken before beginTransaction() and handed back in the outer finally, so a failure at
        // any later step still returns it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetExpired.acquire();
        try {
          __db.beginTransaction();
          try {
            // Every row now holds isExpired 1 and reads back with isExpired true. A later
            // getPendingPanics call matches isExpired = 1 and would therefore delete every row.
            // The count of changed rows is dropped.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetExpired.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Rewrites every column of the row whose id matches, through the update adapter, inside
   * beginTransaction()/setTransactionSuccessful()/endTransaction(). Returns the Unit.INSTANCE value, so the caller gets no row count.
   */
  @Override
  public Object updateExistingPanic(final RecentPanic panic,
      final Continuation $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // handle returns the number of rows updated, and that number is dropped here. A panic
          // with no stored row therefore completes without any sign to the caller.
          __updateAdapterOfRecentPanic.handle(panic);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Type converters Room must supply for this DAO: none, it holds its own Converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the shared immutable empty list from Collections. Adding to it throws
   * UnsupportedOperationException, so callers that need a mutable list must copy it.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }
}
