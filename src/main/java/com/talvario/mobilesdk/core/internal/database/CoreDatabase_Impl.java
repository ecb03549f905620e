/*
 * Opens the core's Room database at schema version 1: createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates the tables, then hands the configured helper to the
 * factory from the DatabaseConfiguration. The TABLES array drives the drops, the invalidation
 * tracker, clearAllTables and the schema check, so a new table must be added to it, to
 * createAllTables and to expectedTable together. Each DAO is created on its first request and then
 * reused for the life of the database object.
 */
package com.talvario.mobilesdk.core.internal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talvario.mobilesdk.core.internal.DeviceIdStore;
import com.talvario.mobilesdk.core.internal.SessionTokenDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of CoreDatabase, written out by hand: the session_token, device_id and
 * install_id tables of version 1 and their DAOs.
 */
public final class CoreDatabase_Impl extends CoreDatabase {
  /**
   * Written into room_master_table on creation and passed to RoomOpenHelper as both identity
   * hashes, so Room can tell whether the stored schema matches this code.
   */
  private static final String IDENTITY_HASH = "5f0c8a3e2b9d4c6f8a1e7b3d9c2f4a60";

  private static final String[] TABLES = {"session_token", "device_id", "install_id"};

  /**
   * These fields are volatile so that the double-checked creation in the DAO getters publishes a
   * fully built DAO to other threads.
   */
  private volatile SessionTokenDao sessionTokenDao;

  private volatile InstallIdDao installIdDao;

  private volatile DeviceIdStore deviceIdDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version RoomOpenHelper compares against the
    // version stored in the file.
    RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `session_token` (`id` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `refreshToken` TEXT, `userId` TEXT NOT NULL, `shortUserId` INTEGER NOT NULL, `extraFields` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `device_id` (`id` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `install_id` (`id` INTEGER NOT NULL, `installId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so running creation again rewrites the hash
        // instead of adding a row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the opened handle before starting the invalidation tracker, which needs it to
        // watch the tables.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Stops at the first table whose layout differs and reports its expected and found
        // layouts; a false result makes RoomOpenHelper reject the database.
        for (String table : TABLES) {
          TableInfo expected = expectedTable(table);
          TableInfo found = TableInfo.read(db, table);
          if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n Expected:\n" + expected + "\n Found:\n" + found);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(callback).build();
    return config.sqliteOpenHelperFactory.create(configuration);
  }

  /**
   * Rebuilds each table's expected layout; only id is a primary key (position 1), and any table
   * name other than the first two falls to the install_id layout, so a new table needs its own
   * case.
   */
  private static TableInfo expectedTable(String table) {
    Map<String, TableInfo.Column> columns = new HashMap<>();
    columns.put("id", column("id", "INTEGER", true, 1));
    switch (table) {
      case "session_token":
        columns.put("sessionId", column("sessionId", "TEXT", true, 0));
        columns.put("refreshToken", column("refreshToken", "TEXT", false, 0));
        columns.put("userId", column("userId", "TEXT", true, 0));
        columns.put("shortUserId", column("shortUserId", "INTEGER", true, 0));
        columns.put("extraFields", column("extraFields", "TEXT", true, 0));
        break;
      case "device_id":
        columns.put("deviceId", column("deviceId", "TEXT", true, 0));
        break;
      default:
        columns.put("installId", column("installId", "TEXT", true, 0));
        break;
    }
    return new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());
  }

  private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
    // No column is expected to carry a default value.
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Clearing must run off the main thread; assertNotMainThread throws otherwise.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All deletes run in one transaction, so either every table is emptied or, on failure, none
      // is.
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions into the main
      // file, and VACUUM, which cannot run inside a transaction, then shrinks it.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionTokenDao sessionTokenDao() {
    if (sessionTokenDao == null) {
      synchronized (this) {
        if (sessionTokenDao == null) {
          sessionTokenDao = new SessionTokenDao_Impl(this);
        }
      }
    }
    return sessionTokenDao;
  }

  @Override
  public InstallIdDao installIdDao() {
    if (installIdDao == null) {
      synchronized (this) {
        if (installIdDao == null) {
          installIdDao = new InstallIdDao_Impl(this);
        }
      }
    }
    return installIdDao;
  }

  @Override
  public DeviceIdStore deviceIdDao() {
    if (deviceIdDao == null) {
      synchronized (this) {
        if (deviceIdDao == null) {
          deviceIdDao = new DeviceIdStore_Impl(this);
        }
      }
    }
    return deviceIdDao;
  }
}
