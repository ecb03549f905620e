/*
 * Defines the concrete Room database for seven tables: it creates, drops and checks their SQLite
 * schema, reports writes on them to observers, and hands out one instance of each DAO.
 * createOpenHelper plugs a RoomOpenHelper delegate into the configured SQLite helper factory. That
 * delegate builds the tables on a new database, drops them on a destructive migration, turns on
 * foreign keys and starts change tracking on each open, and compares the live schema with the
 * expected one. The three drive child tables point at MyDrivesItem through drive_id with cascading
 * deletes. clearAllTables empties every table in one transaction, and each DAO getter builds its
 * implementation lazily, once, under this object's lock.
 */
package com.talvario.gemini.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talvario.gemini.configuration.RemoteConfigurationDao;
import com.talvario.gemini.configuration.RemoteConfigurationDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room calls the overridden hooks itself: createOpenHelper and createInvalidationTracker while the
 * database is being set up, and the DAO getters whenever callers ask for a DAO.
 */
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Each volatile field caches the single DAO its getter builds, and stays null until that getter
   * is first called. volatile lets the lock-free first check in each getter see an instance that
   * was fully built on another thread.
   */
  private volatile RecentPanicDao driveDao;

  private volatile MyDrivesDao videoRequestDao;

  private volatile DriveListThumbnailDao recentPanicDao;

  private volatile DriveGeocodeDao driveThumbnailDao;

  private volatile DriveDetailThumbnailsDao driveGeocodeDao;

  /**
   * Holds the configuration DAO, the one DAO whose interface and implementation come from the
   * configuration package instead of this package.
   */
  private volatile RemoteConfigurationDao remoteConfigDao;

  private volatile VideoRequestDao myDrivesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The number passed to the delegate is the schema version, which Room compares with the stored
    // database version to decide whether migrations run. The two hash strings passed after the
    // delegate are the identity hashes Room checks on open; the first one must match the hash that
    // createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(42) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // createAllTables runs only when the file has no schema yet, and IF NOT EXISTS makes a
        // second run harmless. In RecentPanic only the columns marked NOT NULL are required on
        // insert; the video, location and place columns may stay NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecentPanic` (`id` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `triggerDate` INTEGER NOT NULL, `mediaStartDatetime` INTEGER NOT NULL, `incidentTs` INTEGER NOT NULL, `tagMacAddress` TEXT, `events` TEXT, `city` TEXT, `state` TEXT, `source` TEXT NOT NULL, `status` TEXT NOT NULL, `progressPercent` INTEGER NOT NULL, `actionRequired` INTEGER NOT NULL, `isViewed` INTEGER NOT NULL, `driveId` TEXT, `isExpired` INTEGER NOT NULL, `mp4_cabin_video_requested` INTEGER, `mp4_road_video_requested` INTEGER, `mp4_cabin_video_request_status` TEXT, `mp4_road_video_request_status` TEXT, `lat` REAL, `lon` REAL, `sp` REAL, `ts` INTEGER, `address` TEXT, `detail` TEXT, `incidentLink` TEXT, `cabinVideo` TEXT, `roadVideo` TEXT, `cVideoImageLink` TEXT, `rVideoImageLink` TEXT, `mp4RoadVideo` TEXT, `mp4CabinVideo` TEXT, `cityName` TEXT, `stateName` TEXT, `countryName` TEXT, PRIMARY KEY(`id`))");
        // This index on driveId has to match the index entry that onValidateSchema expects for
        // RecentPanic, or validation fails on the next open.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RecentPanic_driveId` ON `RecentPanic` (`driveId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoRequest` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `downloadedDate` INTEGER, `status` TEXT NOT NULL, `source` TEXT NOT NULL, `customerNotificationStatus` TEXT, `processedState` TEXT NOT NULL, `detail` TEXT, `incidentLink` TEXT, `cabinVideo` TEXT, `roadVideo` TEXT, `cVideoImageLink` TEXT, `rVideoImageLink` TEXT, `mp4RoadVideo` TEXT, `mp4CabinVideo` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyDrivesItem` (`id` TEXT NOT NULL, `distanceMapMatchedKm` REAL NOT NULL, `isExpired` INTEGER NOT NULL, `start_lat` REAL NOT NULL, `start_lon` REAL NOT NULL, `start_sp` REAL NOT NULL, `start_ts` INTEGER NOT NULL, `end_lat` REAL NOT NULL, `end_lon` REAL NOT NULL, `end_sp` REAL NOT NULL, `end_ts` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The primary key spans three columns, so one drive can hold many thumbnails, one per
        // timestamp and camera pair. Deleting the parent MyDrivesItem row removes them by cascade,
        // but only on a connection where foreign keys are on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DriveDetailThumbnails` (`drive_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `camera` TEXT NOT NULL, `path` TEXT NOT NULL, `location_lat` REAL, `location_lon` REAL, PRIMARY KEY(`drive_id`, `timestamp`, `camera`), FOREIGN KEY(`drive_id`) REFERENCES `MyDrivesItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_DriveDetailThumbnails_drive_id` ON `DriveDetailThumbnails` (`drive_id`)");
        // DriveListThumbnail and DriveGeocode use drive_id alone as their primary key, so each
        // drive has at most one row in each table, and the cascade removes that row along with the
        // drive.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DriveListThumbnail` (`drive_id` TEXT NOT NULL, `thumbnail_cabin_path` TEXT, `thumbnail_road_path` TEXT, PRIMARY KEY(`drive_id`), FOREIGN KEY(`drive_id`) REFERENCES `MyDrivesItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DriveGeocode` (`drive_id` TEXT NOT NULL, `start_address_first` TEXT, `start_address_second` TEXT, `end_address_first` TEXT, `end_address_second` TEXT, PRIMARY KEY(`drive_id`), FOREIGN KEY(`drive_id`) REFERENCES `MyDrivesItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // remote_configuration has an INTEGER primary key and a non-null text payload; rows are
        // found by that numeric id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_configuration` (`id` INTEGER NOT NULL, `remoteConfig` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table. It stays out of dropAllTables,
        // clearAllTables and the invalidation tracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with this id, so rerunning creation overwrites the
        // stored identity hash and never adds a duplicate. The hash has to equal the first hash
        // passed to RoomOpenHelper, or the open fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67a33262c83c70dbae2bbd09b875412d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RecentPanic`");
        db.execSQL("DROP TABLE IF EXISTS `VideoRequest`");
        db.execSQL("DROP TABLE IF EXISTS `MyDrivesItem`");
        db.execSQL("DROP TABLE IF EXISTS `DriveDetailThumbnails`");
        db.execSQL("DROP TABLE IF EXISTS `DriveListThumbnail`");
        db.execSQL("DROP TABLE IF EXISTS `DriveGeocode`");
        db.execSQL("DROP TABLE IF EXISTS `remote_configuration`");
        // Reads the callback list once into a local. A null list means no callbacks were
        // registered, and then none are notified.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored before anything else so that the tracker setup and the callbacks
        // that follow already see an open database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking that lets the InvalidationTracker notice writes to the seven
        // tables; it has to happen on every open, before callbacks run queries.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity hint of 36 equals the column count of RecentPanic; the 17, 11, 6, 3, 5 and
        // 2 used for the other maps likewise match their tables' column counts.
        final HashMap<String, TableInfo.Column> _columnsRecentPanic = new HashMap<String, TableInfo.Column>(36);
        // The Column arguments are name, declared type, not-null flag, position in the primary key
        // (0 when the column is not part of the key), default value and origin. Here id is the
        // single key column, so its position is 1.
        _columnsRecentPanic.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("triggerDate", new TableInfo.Column("triggerDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mediaStartDatetime", new TableInfo.Column("mediaStartDatetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("incidentTs", new TableInfo.Column("incidentTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("tagMacAddress", new TableInfo.Column("tagMacAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("events", new TableInfo.Column("events", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("progressPercent", new TableInfo.Column("progressPercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("actionRequired", new TableInfo.Column("actionRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("isViewed", new TableInfo.Column("isViewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("driveId", new TableInfo.Column("driveId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("isExpired", new TableInfo.Column("isExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mp4_cabin_video_requested", new TableInfo.Column("mp4_cabin_video_requested", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mp4_road_video_requested", new TableInfo.Column("mp4_road_video_requested", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mp4_cabin_video_request_status", new TableInfo.Column("mp4_cabin_video_request_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mp4_road_video_request_status", new TableInfo.Column("mp4_road_video_request_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("lon", new TableInfo.Column("lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("sp", new TableInfo.Column("sp", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("ts", new TableInfo.Column("ts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("incidentLink", new TableInfo.Column("incidentLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("cabinVideo", new TableInfo.Column("cabinVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("roadVideo", new TableInfo.Column("roadVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("cVideoImageLink", new TableInfo.Column("cVideoImageLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("rVideoImageLink", new TableInfo.Column("rVideoImageLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mp4RoadVideo", new TableInfo.Column("mp4RoadVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("mp4CabinVideo", new TableInfo.Column("mp4CabinVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentPanic.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets still count: a live RecentPanic table that has gained a foreign key would no
        // longer equal this expected shape.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentPanic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentPanic = new HashSet<TableInfo.Index>(1);
        // The index entry records its name, that it is not unique, its column and its sort order,
        // and it must match the CREATE INDEX statement in createAllTables.
        _indicesRecentPanic.add(new TableInfo.Index("index_RecentPanic_driveId", false, Arrays.asList("driveId"), Arrays.asList("ASC")));
        final TableInfo _infoRecentPanic = new TableInfo("RecentPanic", _columnsRecentPanic, _foreignKeysRecentPanic, _indicesRecentPanic);
        // TableInfo.read fetches the actual columns, foreign keys and indexes of the named table
        // from the open database for comparison.
        final TableInfo _existingRecentPanic = TableInfo.read(db, "RecentPanic");
        // Equality covers columns with their types, nullability and key positions, plus foreign
        // keys and indexes. A changed column, or a column that is missing or extra, makes this
        // check fail.
        if (!_infoRecentPanic.equals(_existingRecentPanic)) {
          // The message names the table and its entity class and prints the expected and found
          // shapes for diagnosis; returning it stops validation here.
          return new RoomOpenHelper.ValidationResult(false, "RecentPanic(com.talvario.gemini.data.model.entity.RecentPanic).\n"
                  + " Expected:\n" + _infoRecentPanic + "\n"
                  + " Found:\n" + _existingRecentPanic);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoRequest = new HashMap<String, TableInfo.Column>(17);
        _columnsVideoRequest.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("downloadedDate", new TableInfo.Column("downloadedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("customerNotificationStatus", new TableInfo.Column("customerNotificationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("processedState", new TableInfo.Column("processedState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("incidentLink", new TableInfo.Column("incidentLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("cabinVideo", new TableInfo.Column("cabinVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("roadVideo", new TableInfo.Column("roadVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("cVideoImageLink", new TableInfo.Column("cVideoImageLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("rVideoImageLink", new TableInfo.Column("rVideoImageLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("mp4RoadVideo", new TableInfo.Column("mp4RoadVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoRequest.put("mp4CabinVideo", new TableInfo.Column("mp4CabinVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoRequest = new TableInfo("VideoRequest", _columnsVideoRequest, _foreignKeysVideoRequest, _indicesVideoRequest);
        final TableInfo _existingVideoRequest = TableInfo.read(db, "VideoRequest");
        if (!_infoVideoRequest.equals(_existingVideoRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoRequest(com.talvario.gemini.data.model.entity.VideoRequest).\n"
                  + " Expected:\n" + _infoVideoRequest + "\n"
                  + " Found:\n" + _existingVideoRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsMyDrivesItem = new HashMap<String, TableInfo.Column>(11);
        _columnsMyDrivesItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("distanceMapMatchedKm", new TableInfo.Column("distanceMapMatchedKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("isExpired", new TableInfo.Column("isExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("start_lat", new TableInfo.Column("start_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("start_lon", new TableInfo.Column("start_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("start_sp", new TableInfo.Column("start_sp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("start_ts", new TableInfo.Column("start_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("end_lat", new TableInfo.Column("end_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("end_lon", new TableInfo.Column("end_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("end_sp", new TableInfo.Column("end_sp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyDrivesItem.put("end_ts", new TableInfo.Column("end_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyDrivesItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyDrivesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyDrivesItem = new TableInfo("MyDrivesItem", _columnsMyDrivesItem, _foreignKeysMyDrivesItem, _indicesMyDrivesItem);
        final TableInfo _existingMyDrivesItem = TableInfo.read(db, "MyDrivesItem");
        if (!_infoMyDrivesItem.equals(_existingMyDrivesItem)) {
          return new RoomOpenHelper.ValidationResult(false, "MyDrivesItem(com.talvario.gemini.data.model.entity.MyDrivesItem).\n"
                  + " Expected:\n" + _infoMyDrivesItem + "\n"
                  + " Found:\n" + _existingMyDrivesItem);
        }
        final HashMap<String, TableInfo.Column> _columnsDriveDetailThumbnails = new HashMap<String, TableInfo.Column>(6);
        // Key positions 1, 2 and 3 for drive_id, timestamp and camera record the order of the
        // composite primary key declared in createAllTables; a different order would fail
        // validation.
        _columnsDriveDetailThumbnails.put("drive_id", new TableInfo.Column("drive_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveDetailThumbnails.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveDetailThumbnails.put("camera", new TableInfo.Column("camera", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveDetailThumbnails.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveDetailThumbnails.put("location_lat", new TableInfo.Column("location_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveDetailThumbnails.put("location_lon", new TableInfo.Column("location_lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriveDetailThumbnails = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the delete action, the update action, the
        // child columns and the parent columns, matching ON DELETE CASCADE and ON UPDATE NO ACTION
        // in the DDL.
        _foreignKeysDriveDetailThumbnails.add(new TableInfo.ForeignKey("MyDrivesItem", "CASCADE", "NO ACTION", Arrays.asList("drive_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDriveDetailThumbnails = new HashSet<TableInfo.Index>(1);
        _indicesDriveDetailThumbnails.add(new TableInfo.Index("index_DriveDetailThumbnails_drive_id", false, Arrays.asList("drive_id"), Arrays.asList("ASC")));
        final TableInfo _infoDriveDetailThumbnails = new TableInfo("DriveDetailThumbnails", _columnsDriveDetailThumbnails, _foreignKeysDriveDetailThumbnails, _indicesDriveDetailThumbnails);
        final TableInfo _existingDriveDetailThumbnails = TableInfo.read(db, "DriveDetailThumbnails");
        if (!_infoDriveDetailThumbnails.equals(_existingDriveDetailThumbnails)) {
          return new RoomOpenHelper.ValidationResult(false, "DriveDetailThumbnails(com.talvario.gemini.data.model.entity.DriveDetailThumbnails).\n"
                  + " Expected:\n" + _infoDriveDetailThumbnails + "\n"
                  + " Found:\n" + _existingDriveDetailThumbnails);
        }
        final HashMap<String, TableInfo.Column> _columnsDriveListThumbnail = new HashMap<String, TableInfo.Column>(3);
        _columnsDriveListThumbnail.put("drive_id", new TableInfo.Column("drive_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveListThumbnail.put("thumbnail_cabin_path", new TableInfo.Column("thumbnail_cabin_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveListThumbnail.put("thumbnail_road_path", new TableInfo.Column("thumbnail_road_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriveListThumbnail = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDriveListThumbnail.add(new TableInfo.ForeignKey("MyDrivesItem", "CASCADE", "NO ACTION", Arrays.asList("drive_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDriveListThumbnail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriveListThumbnail = new TableInfo("DriveListThumbnail", _columnsDriveListThumbnail, _foreignKeysDriveListThumbnail, _indicesDriveListThumbnail);
        final TableInfo _existingDriveListThumbnail = TableInfo.read(db, "DriveListThumbnail");
        if (!_infoDriveListThumbnail.equals(_existingDriveListThumbnail)) {
          return new RoomOpenHelper.ValidationResult(false, "DriveListThumbnail(com.talvario.gemini.data.model.entity.DriveListThumbnail).\n"
                  + " Expected:\n" + _infoDriveListThumbnail + "\n"
                  + " Found:\n" + _existingDriveListThumbnail);
        }
        final HashMap<String, TableInfo.Column> _columnsDriveGeocode = new HashMap<String, TableInfo.Column>(5);
        _columnsDriveGeocode.put("drive_id", new TableInfo.Column("drive_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveGeocode.put("start_address_first", new TableInfo.Column("start_address_first", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveGeocode.put("start_address_second", new TableInfo.Column("start_address_second", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveGeocode.put("end_address_first", new TableInfo.Column("end_address_first", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveGeocode.put("end_address_second", new TableInfo.Column("end_address_second", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriveGeocode = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDriveGeocode.add(new TableInfo.ForeignKey("MyDrivesItem", "CASCADE", "NO ACTION", Arrays.asList("drive_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDriveGeocode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriveGeocode = new TableInfo("DriveGeocode", _columnsDriveGeocode, _foreignKeysDriveGeocode, _indicesDriveGeocode);
        final TableInfo _existingDriveGeocode = TableInfo.read(db, "DriveGeocode");
        if (!_infoDriveGeocode.equals(_existingDriveGeocode)) {
          return new RoomOpenHelper.ValidationResult(false, "DriveGeocode(com.talvario.gemini.data.model.entity.DriveGeocode).\n"
                  + " Expected:\n" + _infoDriveGeocode + "\n"
                  + " Found:\n" + _existingDriveGeocode);
        }
        final HashMap<String, TableInfo.Column> _columnsRemoteConfiguration = new HashMap<String, TableInfo.Column>(2);
        // The configuration table's key is INTEGER rather than TEXT, unlike the other six tables.
        _columnsRemoteConfiguration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteConfiguration.put("remoteConfig", new TableInfo.Column("remoteConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteConfiguration = new TableInfo("remote_configuration", _columnsRemoteConfiguration, _foreignKeysRemoteConfiguration, _indicesRemoteConfiguration);
        final TableInfo _existingRemoteConfiguration = TableInfo.read(db, "remote_configuration");
        if (!_infoRemoteConfiguration.equals(_existingRemoteConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "remote_configuration(com.talvario.gemini.configuration.RemoteConfiguration).\n"
                  + " Expected:\n" + _infoRemoteConfiguration + "\n"
                  + " Found:\n" + _existingRemoteConfiguration);
        }
        // Reached only after all seven tables have matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "67a33262c83c70dbae2bbd09b875412d", "e03d46ac6aa15707d009e6495512bb13");
    // The helper configuration takes the context and file name from the Room configuration and the
    // callback built above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory chosen in the Room configuration creates the actual SQLite helper, so the
    // storage layer can be swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names passed here must match the created tables exactly, or observers of an unlisted
    // table would never be notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentPanic","VideoRequest","MyDrivesItem","DriveDetailThumbnails","DriveListThumbnail","DriveGeocode","remote_configuration");
  }

  @Override
  public void clearAllTables() {
    // Throws if called inside a coroutine-based transaction, where running this blocking work
    // would not be allowed.
    super.assertNotSuspendingTransaction();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run in one transaction, so they either all commit or, if one throws, none take
      // effect.
      super.beginTransaction();
      // Defers foreign key checks until commit, so the order of the deletes below cannot trip a
      // constraint partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `RecentPanic`");
      _db.execSQL("DELETE FROM `VideoRequest`");
      // Deleting MyDrivesItem here already cascades to the three child tables, so the three
      // deletes after it find those tables empty.
      _db.execSQL("DELETE FROM `MyDrivesItem`");
      _db.execSQL("DELETE FROM `DriveDetailThumbnails`");
      _db.execSQL("DELETE FROM `DriveListThumbnail`");
      _db.execSQL("DELETE FROM `DriveGeocode`");
      _db.execSQL("DELETE FROM `remote_configuration`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, and otherwise rolls
      // back; it runs even when a delete throws.
      super.endTransaction();
      // A full WAL checkpoint moves the logged changes into the main file before VACUUM shrinks
      // it; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecentPanicDao.class, RecentPanicDao2.getRequiredConverters());
    _typeConvertersMap.put(MyDrivesDao.class, MyDrivesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DriveListThumbnailDao.class, DriveListThumbnailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DriveGeocodeDao.class, DriveGeocodeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DriveDetailThumbnailsDao.class, DriveDetailThumbnailsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RemoteConfigurationDao.class, RemoteConfigurationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VideoRequestDao.class, VideoRequestDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RecentPanicDao driveDao() {
    // Fast path without locking once the instance exists; the volatile read guarantees the object
    // is fully built.
    if (driveDao != null) {
      return driveDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from building
      // two instances.
      synchronized(this) {
        if(driveDao == null) {
          driveDao = new RecentPanicDao2(this);
        }
        return driveDao;
      }
    }
  }

  @Override
  public MyDrivesDao videoRequestDao() {
    if (videoRequestDao != null) {
      return videoRequestDao;
    } else {
      synchronized(this) {
        if(videoRequestDao == null) {
          videoRequestDao = new MyDrivesDaoImpl(this);
        }
        return videoRequestDao;
      }
    }
  }

  @Override
  public DriveListThumbnailDao recentPanicDao() {
    if (recentPanicDao != null) {
      return recentPanicDao;
    } else {
      synchronized(this) {
        if(recentPanicDao == null) {
          recentPanicDao = new DriveListThumbnailDaoImpl(this);
        }
        return recentPanicDao;
      }
    }
  }

  @Override
  public DriveGeocodeDao driveThumbnailDao() {
    if (driveThumbnailDao != null) {
      return driveThumbnailDao;
    } else {
      synchronized(this) {
        if(driveThumbnailDao == null) {
          driveThumbnailDao = new DriveGeocodeDaoImpl(this);
        }
        return driveThumbnailDao;
      }
    }
  }

  @Override
  public DriveDetailThumbnailsDao driveGeocodeDao() {
    if (driveGeocodeDao != null) {
      return driveGeocodeDao;
    } else {
      synchronized(this) {
        if(driveGeocodeDao == null) {
          driveGeocodeDao = new DriveDetailThumbnailsDaoImpl(this);
        }
        return driveGeocodeDao;
      }
    }
  }

  @Override
  public RemoteConfigurationDao remoteConfigurationDao() {
    if (remoteConfigDao != null) {
      return remoteConfigDao;
    } else {
      synchronized(this) {
        if(remoteConfigDao == null) {
          remoteConfigDao = new RemoteConfigurationDaoImpl(this);
        }
        return remoteConfigDao;
      }
    }
  }

  @Override
  public VideoRequestDao myDrivesDao() {
    if (myDrivesDao != null) {
      return myDrivesDao;
    } else {
      synchronized(this) {
        if(myDrivesDao == null) {
          myDrivesDao = new VideoRequestDaoImpl(this);
        }
        return myDrivesDao;
      }
    }
  }
}
