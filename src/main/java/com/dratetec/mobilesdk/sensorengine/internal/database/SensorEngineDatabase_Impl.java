/*
 * Builds and serves the SQLite database behind SensorEngineDatabase: nineteen tables of sensor
 * readings, device context, heartbeat, geofence, state and event rows. Room calls
 * createOpenHelper, whose delegate creates, drops, checks and opens the tables on the file, and
 * calls createInvalidationTracker, which registers the same table names for change tracking. After
 * that, callers reach each table through a getter that builds its DAO once, under a lock on this
 * database, and then returns the same object on every call. clearAllTables empties every table in
 * one transaction and then compacts the file. getRequiredTypeConverters and the two auto-migration
 * methods report which converters and migrations this schema needs.
 */
package com.dratetec.mobilesdk.sensorengine.internal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.sensing.ActivityDataDao;
import app.sensing.ActivityDataDao_Impl;
import app.sensing.ActivityRecognitionSink;
import app.sensing.AccelerationDao;
import app.sensing.AccelerometerDao;
import app.sensing.AccelerometerDao2;
import app.sensing.BluetoothDataDaoImpl;
import app.sensing.BluetoothSink;
import app.sensing.ClientEventDataDao;
import app.sensing.ClientEventSink;
import app.sensing.CollectOnlyPeriodDao;
import app.sensing.CollectOnlyPeriodDaoImpl;
import app.sensing.DeviceContextDao;
import app.sensing.DeviceContextDao_Impl;
import app.sensing.DeviceContextUploader;
import app.sensing.EventDataDao;
import app.sensing.EventWriter;
import app.sensing.GeofenceDao;
import app.sensing.GeofenceSink;
import app.sensing.GravityDao;
import app.sensing.GravityDao2;
import app.sensing.GyroscopeDao;
import app.sensing.GyroscopeSink;
import app.sensing.HeartbeatDao;
import app.sensing.HeartbeatDao_Impl;
import app.sensing.HeartbeatUploader3;
import app.sensing.InfractionDataSink;
import app.sensing.LocationDao2;
import app.sensing.LocationSink;
import app.sensing.MagnetometerDataDao;
import app.sensing.MagnetometerSink;
import app.sensing.PressureDao;
import app.sensing.PressureDataDao;
import app.sensing.QuaternionDao;
import app.sensing.QuaternionSink;
import app.sensing.SampleDao;
import app.sensing.SensorDaoHolder;
import app.sensing.SignificantMotionDao;
import app.sensing.SignificantMotionDao2;
import app.sensing.StateDataDao;
import app.sensing.StateSink;
import app.sensing.UserAccelerationSink;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;

/**
 * Backs SensorEngineDatabase with nineteen tables. The same nineteen names appear in four places
 * that have to stay in step: the list built in createInvalidationTracker, the CREATE statements in createAllTables, the DROP statements
 * in dropAllTables and the checks in onValidateSchema. Adding or renaming a table means touching all four, plus a lazy getter
 * below and a key in getRequiredTypeConverters. Every table has an `id` INTEGER PRIMARY KEY AUTOINCREMENT column, so
 * SQLite never reuses an id, even after rows are deleted.
 */
public final class SensorEngineDatabase_Impl extends SensorEngineDatabase {
  /**
   * Caches the DAO that getAccelerometerDao builds on its first call, and is null until then.
   * volatile lets the getter's unlocked read see a fully built object that another thread stored
   * under the lock. The getter returns this field as AccelerometerDao2, so the declared type must
   * stay assignable to that type.
   */
  public volatile AccelerometerDao accelerometerDao;

  /**
   * Cache for getActivityDao. It is filled with an ActivityDataDao_Impl, so the declared type must
   * accept that class, and the getter returns it as ActivityRecognitionSink.
   */
  public volatile ActivityDataDao activityDataDao;

  /**
   * Cache for getBluetoothDao. The field has the concrete BluetoothDataDaoImpl type and is handed
   * out as BluetoothSink.
   */
  public volatile BluetoothDataDaoImpl bluetoothDataDaoImpl;

  /**
   * Cache for getClientEventDao, handed out as ClientEventSink. No code shown here sets it back to
   * null once it is built.
   */
  public volatile ClientEventDataDao clientEventDataDao;

  /**
   * Cache for getAuxiliaryDao. It is declared as CollectOnlyPeriodDao, filled with
   * CollectOnlyPeriodDaoImpl and returned as SampleDao, so CollectOnlyPeriodDao has to fit between
   * those two types.
   */
  public volatile CollectOnlyPeriodDao collectOnlyPeriodDao;

  /**
   * Cache for getDeviceContextDao. It is filled with DeviceContextDao_Impl and returned as
   * DeviceContextUploader.
   */
  public volatile DeviceContextDao deviceContextDao;

  /**
   * Cache for getHeartbeatDao. It holds a HeartbeatDao_Impl, which callers see only as
   * HeartbeatUploader3.
   */
  public volatile HeartbeatDao heartbeatDao;

  /**
   * Cache for getEventDao, returned as EventWriter.
   */
  public volatile EventDataDao eventDataDao;

  /**
   * Cache for getGeofenceDao, returned as GeofenceSink.
   */
  public volatile GeofenceDao geofenceDao;

  /**
   * Cache for getGravityDao. The field holds GravityDao2, while the getter's return type is
   * GravityDao.
   */
  public volatile GravityDao2 gravityDao2;

  /**
   * Cache for getGyroscopeDao, returned as GyroscopeSink.
   */
  public volatile GyroscopeDao gyroscopeDao;

  /**
   * Cache for getLocationDao. It holds a LocationDao2, which is returned as LocationSink.
   */
  public volatile LocationDao2 locationDao2;

  /**
   * Cache for getMagnetometerDao, returned as MagnetometerSink.
   */
  public volatile MagnetometerDataDao magnetometerDataDao;

  /**
   * Cache for getInfractionDao. It holds a SensorDaoHolder, which is returned as
   * InfractionDataSink, so find it by that getter rather than by a table name.
   */
  public volatile SensorDaoHolder sensorDaoHolder;

  /**
   * Cache for getPressureDao. It holds a PressureDataDao, which is returned as PressureDao.
   */
  public volatile PressureDataDao pressureDataDao;

  /**
   * Cache for getQuaternionDao, returned as QuaternionSink.
   */
  public volatile QuaternionDao quaternionDao;

  /**
   * Cache for getSignificantMotionDao. It holds a SignificantMotionDao, which is returned as
   * SignificantMotionDao2.
   */
  public volatile SignificantMotionDao significantMotionDao;

  /**
   * Cache for getStateDao, returned as StateSink.
   */
  public volatile StateDataDao stateDataDao;

  /**
   * Cache for getUserAccelerationDao. It is the last of the nineteen, just as the getter is last
   * below.
   */
  public volatile AccelerationDao accelerationDao;

  /**
   * Lists all nineteen tables in the same order used by createAllTables, dropAllTables and onValidateSchema. Both maps are empty: every
   * name passed here is a plain table created in createAllTables.
   */
  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No table is mapped to another table's name, so this map is passed empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // This map is empty as well, because createAllTables defines no views; each listed name is
    // tracked as a table of its own.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The nineteen names are passed as varargs, and Room's observers and invalidation are keyed by
    // these exact strings. A table created in createAllTables but left out of this list would
    // change without anyone being told. A name spelled differently from its CREATE statement would
    // not match its table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccelerometerData","ActivityData","ClientEventData","CollectOnlyPeriodData","BluetoothData","DeviceContextData","HeartbeatData","EventData","GeofenceData","GravityData","GyroscopeData","InfractionData","LocationData","MagnetometerData","PressureData","QuaternionData","SignificantMotionData","StateData","UserAccelerationData");
  }

  /**
   * Builds the helper Room uses to reach the file. A RoomOpenHelper wraps config and an inline
   * delegate, and the factory carried in config then turns it into the returned helper. The
   * delegate's methods reach the outer object through SensorEngineDatabase_Impl.this, so the
   * mCallbacks and mDatabase they read and write are the fields of this database instance.
   */
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 14 is the schema version this delegate reports to RoomOpenHelper. A change to any table in
    // the statements below needs to be matched in onValidateSchema, and existing files then need a
    // migration supplied through config.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      // Creates all nineteen tables and the room_master_table row. IF NOT EXISTS means a rerun
      // does not fail on tables that already exist. It also means an existing table with an older
      // column set is left as it is, and onValidateSchema then reports the difference.
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // AccelerometerData, GravityData and UserAccelerationData share one column set: a
        // timestamp, accel_x, accel_y, accel_z and tracking_state. Each table is declared
        // separately, so editing this statement leaves the other two as they are.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccelerometerData` (`time_unix_epoch` INTEGER NOT NULL, `accel_x` REAL NOT NULL, `accel_y` REAL NOT NULL, `accel_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // predictions is plain TEXT, so SQLite checks only that a value is present, not what is
        // inside it. Any structure in that text is left to the code that writes and reads the
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityData` (`tracking_config_version` TEXT NOT NULL, `predictions` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `battery_level` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // event_type and event_value are both required TEXT, so an insert that leaves either of
        // them NULL fails on the NOT NULL constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClientEventData` (`event_value` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The four time columns are plain INTEGERs. SQLite enforces no ordering between start_time
        // and end_time, so a period that ends before it starts is stored as given.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CollectOnlyPeriodData` (`start_time` INTEGER NOT NULL, `encoded_start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `encoded_end_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // mac_address has no UNIQUE constraint, so the same device can appear in many rows, one
        // row per insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BluetoothData` (`time_unix_epoch` INTEGER NOT NULL, `name` TEXT NOT NULL, `mac_address` TEXT NOT NULL, `user_tag` INTEGER NOT NULL, `device_class` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Of the twenty-nine columns, only push_id, push_name and push_notification_config_id
        // accept NULL; a NULL in any other column makes the insert fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceContextData` (`app_version` TEXT NOT NULL, `bar` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `reason` TEXT NOT NULL, `powered` INTEGER NOT NULL, `low_power_mode` INTEGER NOT NULL, `app_usage_perm` INTEGER NOT NULL, `activity_perm` INTEGER NOT NULL, `bluetooth_perm` INTEGER NOT NULL, `gps_loc` INTEGER NOT NULL, `user_notify` INTEGER NOT NULL, `phone_call_perm` INTEGER NOT NULL, `sms_perm` INTEGER NOT NULL, `wifi_loc` INTEGER NOT NULL, `push_enabled` INTEGER NOT NULL, `sdk_version` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `tracking_config_version` TEXT NOT NULL, `on_phone_features` TEXT NOT NULL, `push_id` TEXT, `push_name` TEXT, `push_notification_config_id` TEXT, `os_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `device_type` TEXT NOT NULL, `additional_info` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Shares its first twenty columns and six later ones with DeviceContextData, but lacks
        // on_phone_features and additional_info and places id in the middle. Column position does
        // not matter to onValidateSchema, which matches columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HeartbeatData` (`app_version` TEXT NOT NULL, `bar` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `reason` TEXT NOT NULL, `powered` INTEGER NOT NULL, `low_power_mode` INTEGER NOT NULL, `app_usage_perm` INTEGER NOT NULL, `activity_perm` INTEGER NOT NULL, `bluetooth_perm` INTEGER NOT NULL, `gps_loc` INTEGER NOT NULL, `user_notify` INTEGER NOT NULL, `phone_call_perm` INTEGER NOT NULL, `sms_perm` INTEGER NOT NULL, `wifi_loc` INTEGER NOT NULL, `push_enabled` INTEGER NOT NULL, `sdk_version` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `tracking_config_version` TEXT NOT NULL, `push_id` TEXT, `push_name` TEXT, `push_notification_config_id` TEXT, `os_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `device_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gps_crash_enabled` INTEGER NOT NULL, `enhanced_trip_data_enabled` INTEGER NOT NULL, `no_location_data_enabled` INTEGER NOT NULL, `hard_brake_alert_enabled` INTEGER NOT NULL, `battery_optimization_disabled` INTEGER NOT NULL, `auto_perm_removal` INTEGER NOT NULL, `sdk_mode` TEXT NOT NULL, `standby_state` INTEGER NOT NULL, `location_accuracy` INTEGER NOT NULL, `versions` TEXT NOT NULL, `pipeline_config` TEXT NOT NULL, `fe_java_sensor_collection` INTEGER NOT NULL)");
        // VALUES is an SQL keyword, so any hand-written query against this column must keep the
        // backtick quoting used here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventData` (`type` TEXT NOT NULL, `values` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Eleven columns may hold NULL: exit_distance and the five geofence_center_ and five
        // geofence_trigger_ columns. A row can therefore be stored with neither point filled in.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GeofenceData` (`geofence_id` TEXT NOT NULL, `radius` REAL NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `exit_reason` TEXT NOT NULL, `exit_distance` REAL, `tracking_state` TEXT NOT NULL, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `geofence_center_latitude` REAL, `geofence_center_longitude` REAL, `geofence_center_horizontal_accuracy` REAL, `geofence_center_speed` REAL, `geofence_center_source` TEXT, `geofence_trigger_latitude` REAL, `geofence_trigger_longitude` REAL, `geofence_trigger_horizontal_accuracy` REAL, `geofence_trigger_speed` REAL, `geofence_trigger_source` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GravityData` (`time_unix_epoch` INTEGER NOT NULL, `accel_x` REAL NOT NULL, `accel_y` REAL NOT NULL, `accel_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GyroscopeData` (`time_unix_epoch` INTEGER NOT NULL, `gyro_x` REAL NOT NULL, `gyro_y` REAL NOT NULL, `gyro_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // type is free TEXT with no CHECK list, so any string is accepted, and value must be
        // present on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InfractionData` (`time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `type` TEXT NOT NULL, `value` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Every LocationData column is NOT NULL, including altitude, course and vertical_accuracy.
        // A location that lacks one of those values still needs some number in that column to be
        // stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationData` (`altitude` REAL NOT NULL, `battery_level` REAL NOT NULL, `course` REAL NOT NULL, `horizontal_accuracy` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `powered` INTEGER NOT NULL, `speed` REAL NOT NULL, `source` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `vertical_accuracy` REAL NOT NULL, `wifi_state` INTEGER NOT NULL, `audio_context` TEXT NOT NULL, `network` TEXT NOT NULL, `tracking_config_version` TEXT NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Besides the three bias and three mag REAL axes, accuracy and computed_bias are INTEGER
        // columns, and all eleven columns are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MagnetometerData` (`accuracy` INTEGER NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `bias_x` REAL NOT NULL, `bias_y` REAL NOT NULL, `bias_z` REAL NOT NULL, `mag_x` REAL NOT NULL, `mag_y` REAL NOT NULL, `mag_z` REAL NOT NULL, `computed_bias` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PressureData` (`time_unix_epoch` INTEGER NOT NULL, `pressure` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuaternionData` (`time_unix_epoch` INTEGER NOT NULL, `q_w` REAL NOT NULL, `q_x` REAL NOT NULL, `q_y` REAL NOT NULL, `q_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // reported_time and time_unix_epoch are two separate required INTEGER timestamps, so both
        // must be set on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SignificantMotionData` (`reported_time` INTEGER NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike the similar columns in GeofenceData, the geofence_ columns here are NOT NULL.
        // Each StateData row therefore carries a latitude, longitude, radius and accuracy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StateData` (`battery_level` REAL NOT NULL, `geofence_horizontal_accuracy` REAL NOT NULL, `geofence_latitude` REAL NOT NULL, `geofence_longitude` REAL NOT NULL, `geofence_radius` REAL NOT NULL, `reason` TEXT NOT NULL, `tracking_state` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // This is the last of the nineteen CREATE statements. The tracker list, dropAllTables,
        // onValidateSchema, clearAllTables and the getters also end with this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserAccelerationData` (`time_unix_epoch` INTEGER NOT NULL, `accel_x` REAL NOT NULL, `accel_y` REAL NOT NULL, `accel_z` REAL NOT NULL, `tracking_state` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table is not in the list built in createInvalidationTracker, is not dropped in dropAllTables and is not checked
        // in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed primary key leaves exactly one row in room_master_table,
        // however often this method runs. The hash literal written here is the same as the first
        // string passed after the callback at the end of createOpenHelper, so change the two together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '640f5cf30cf4d935b0c4050ab3ff4843')");
      }

      // Drops all nineteen tables but not room_master_table. DROP TABLE IF EXISTS does not fail on
      // a table that was never created, so a partly built file is handled. Entries of mCallbacks get onDestructiveMigration only
      // after every drop has run, and in list order.
      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops run in the same order as the creates. No table declares a foreign key, so the
        // order has no effect on whether a drop succeeds.
        _db.execSQL("DROP TABLE IF EXISTS `AccelerometerData`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityData`");
        _db.execSQL("DROP TABLE IF EXISTS `ClientEventData`");
        _db.execSQL("DROP TABLE IF EXISTS `CollectOnlyPeriodData`");
        _db.execSQL("DROP TABLE IF EXISTS `BluetoothData`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceContextData`");
        _db.execSQL("DROP TABLE IF EXISTS `HeartbeatData`");
        _db.execSQL("DROP TABLE IF EXISTS `EventData`");
        _db.execSQL("DROP TABLE IF EXISTS `GeofenceData`");
        _db.execSQL("DROP TABLE IF EXISTS `GravityData`");
        _db.execSQL("DROP TABLE IF EXISTS `GyroscopeData`");
        _db.execSQL("DROP TABLE IF EXISTS `InfractionData`");
        _db.execSQL("DROP TABLE IF EXISTS `LocationData`");
        _db.execSQL("DROP TABLE IF EXISTS `MagnetometerData`");
        _db.execSQL("DROP TABLE IF EXISTS `PressureData`");
        _db.execSQL("DROP TABLE IF EXISTS `QuaternionData`");
        _db.execSQL("DROP TABLE IF EXISTS `SignificantMotionData`");
        _db.execSQL("DROP TABLE IF EXISTS `StateData`");
        // With each table's drop, SQLite also discards its AUTOINCREMENT counter, so ids start
        // again from 1 once createAllTables rebuilds the tables.
        _db.execSQL("DROP TABLE IF EXISTS `UserAccelerationData`");
        // mCallbacks may be null. In that case only the drops run.
        if (SensorEngineDatabase_Impl.this.mCallbacks != null) {
          // The size is read once before the loop starts, so a callback added to mCallbacks while
          // the loop runs is not visited.
          for (int _i = 0, _size = SensorEngineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SensorEngineDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file, so callbacks see tables
      // that already exist.
      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        // This method runs no SQL of its own. It only forwards _db to onCreate on each entry of mCallbacks, when mCallbacks
        // is set.
        if (SensorEngineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SensorEngineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SensorEngineDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores _db in mDatabase before calling internalInitInvalidationTracker and before any entry of mCallbacks gets onOpen. Both of those calls
      // therefore run with this _db already stored.
      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        SensorEngineDatabase_Impl.this.mDatabase = _db;
        // The tracker is set up on the connection that has just opened, before any callback's
        // onOpen runs a query that it should observe.
        SensorEngineDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // A null mCallbacks skips only this loop; mDatabase and the tracker have still been set
        // above.
        if (SensorEngineDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SensorEngineDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SensorEngineDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs no code, so migrations end without any extra step from this class.
      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // A Room utility that removes FTS sync triggers from _db before migrations run; none of
        // the tables in createAllTables is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table against the shape createAllTables creates, in the same order as createAllTables, comparing the
      // expected description with what TableInfo.read reads from _db. It returns false at the first
      // mismatch, so later tables are not checked and each failure message shows only one table.
      // It returns true with a null message only when all nineteen tables match.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table check follows one pattern: fill a map with the expected columns, sized to the
        // column count (6 here), wrap it with empty foreign-key and index sets in a TableInfo,
        // read the live table and compare the two. The map is keyed by column name, so neither the
        // order of the put calls nor the column order in CREATE matters. What counts is each
        // column's name, type, nullability, key position and default, and the default is null
        // everywhere here.
        final HashMap<String, TableInfo.Column> _columnsAccelerometerData = new HashMap<String, TableInfo.Column>(6);
        // The third argument is true exactly where the CREATE statement says NOT NULL and false
        // where a column may hold NULL. The fourth argument is 1 only for id, the PRIMARY KEY
        // column. A column changed in createAllTables needs the matching change here, or this check returns
        // false for that table.
        _columnsAccelerometerData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsAccelerometerData.put("accel_x", new TableInfo.Column("accel_x", "REAL", true, 0, null, 1));
        _columnsAccelerometerData.put("accel_y", new TableInfo.Column("accel_y", "REAL", true, 0, null, 1));
        _columnsAccelerometerData.put("accel_z", new TableInfo.Column("accel_z", "REAL", true, 0, null, 1));
        _columnsAccelerometerData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        // id is the only column given key position 1, which matches the single-column PRIMARY KEY
        // in the CREATE statement; every other column uses 0.
        _columnsAccelerometerData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // These are raw HashSets without type parameters, and both stay empty because no table
        // declares a FOREIGN KEY clause or a CREATE INDEX statement.
        final HashSet _foreignKeysAccelerometerData = new HashSet(0);
        final HashSet _indicesAccelerometerData = new HashSet(0);
        final TableInfo _infoAccelerometerData = new TableInfo("AccelerometerData", _columnsAccelerometerData, _foreignKeysAccelerometerData, _indicesAccelerometerData);
        // Reads the table's current shape from the open _db. If the file has no AccelerometerData
        // table, the read comes back without the expected columns, and the equals check below
        // fails.
        final TableInfo _existingAccelerometerData = TableInfo.read(_db, "AccelerometerData");
        if (!_infoAccelerometerData.equals(_existingAccelerometerData)) {
          // The message gives the table name, a class name in parentheses, and then both TableInfo
          // descriptions under Expected and Found, so the differing column can be spotted by
          // comparing the two dumps.
          return new RoomOpenHelper.ValidationResult(false, "AccelerometerData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData).\n"
                  + " Expected:\n" + _infoAccelerometerData + "\n"
                  + " Found:\n" + _existingAccelerometerData);
        }
        // ActivityData has six required columns, with id as the key. This check runs only once
        // AccelerometerData has matched.
        final HashMap<String, TableInfo.Column> _columnsActivityData = new HashMap<String, TableInfo.Column>(6);
        _columnsActivityData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
        _columnsActivityData.put("predictions", new TableInfo.Column("predictions", "TEXT", true, 0, null, 1));
        _columnsActivityData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsActivityData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsActivityData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsActivityData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysActivityData = new HashSet(0);
        final HashSet _indicesActivityData = new HashSet(0);
        final TableInfo _infoActivityData = new TableInfo("ActivityData", _columnsActivityData, _foreignKeysActivityData, _indicesActivityData);
        final TableInfo _existingActivityData = TableInfo.read(_db, "ActivityData");
        if (!_infoActivityData.equals(_existingActivityData)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData).\n"
                  + " Expected:\n" + _infoActivityData + "\n"
                  + " Found:\n" + _existingActivityData);
        }
        // ClientEventData has four columns. A failure here means both tables checked above already
        // matched.
        final HashMap<String, TableInfo.Column> _columnsClientEventData = new HashMap<String, TableInfo.Column>(4);
        _columnsClientEventData.put("event_value", new TableInfo.Column("event_value", "TEXT", true, 0, null, 1));
        _columnsClientEventData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsClientEventData.put("event_type", new TableInfo.Column("event_type", "TEXT", true, 0, null, 1));
        _columnsClientEventData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysClientEventData = new HashSet(0);
        final HashSet _indicesClientEventData = new HashSet(0);
        final TableInfo _infoClientEventData = new TableInfo("ClientEventData", _columnsClientEventData, _foreignKeysClientEventData, _indicesClientEventData);
        final TableInfo _existingClientEventData = TableInfo.read(_db, "ClientEventData");
        if (!_infoClientEventData.equals(_existingClientEventData)) {
          return new RoomOpenHelper.ValidationResult(false, "ClientEventData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ClientEventData).\n"
                  + " Expected:\n" + _infoClientEventData + "\n"
                  + " Found:\n" + _existingClientEventData);
        }
        // CollectOnlyPeriodData has five INTEGER columns counting id, so the map's initial size of
        // 5 equals that count.
        final HashMap<String, TableInfo.Column> _columnsCollectOnlyPeriodData = new HashMap<String, TableInfo.Column>(5);
        _columnsCollectOnlyPeriodData.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        _columnsCollectOnlyPeriodData.put("encoded_start_time", new TableInfo.Column("encoded_start_time", "INTEGER", true, 0, null, 1));
        _columnsCollectOnlyPeriodData.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        _columnsCollectOnlyPeriodData.put("encoded_end_time", new TableInfo.Column("encoded_end_time", "INTEGER", true, 0, null, 1));
        _columnsCollectOnlyPeriodData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysCollectOnlyPeriodData = new HashSet(0);
        final HashSet _indicesCollectOnlyPeriodData = new HashSet(0);
        final TableInfo _infoCollectOnlyPeriodData = new TableInfo("CollectOnlyPeriodData", _columnsCollectOnlyPeriodData, _foreignKeysCollectOnlyPeriodData, _indicesCollectOnlyPeriodData);
        final TableInfo _existingCollectOnlyPeriodData = TableInfo.read(_db, "CollectOnlyPeriodData");
        if (!_infoCollectOnlyPeriodData.equals(_existingCollectOnlyPeriodData)) {
          return new RoomOpenHelper.ValidationResult(false, "CollectOnlyPeriodData(com.dratetec.mobilesdk.sensorengine.internal.collectonly.CollectOnlyPeriodData).\n"
                  + " Expected:\n" + _infoCollectOnlyPeriodData + "\n"
                  + " Found:\n" + _existingCollectOnlyPeriodData);
        }
        // BluetoothData is checked fifth, in the same place as its CREATE statement, so a failure
        // here shows this table's name and nothing about the later ones.
        final HashMap<String, TableInfo.Column> _columnsBluetoothData = new HashMap<String, TableInfo.Column>(6);
        _columnsBluetoothData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsBluetoothData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBluetoothData.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 0, null, 1));
        _columnsBluetoothData.put("user_tag", new TableInfo.Column("user_tag", "INTEGER", true, 0, null, 1));
        _columnsBluetoothData.put("device_class", new TableInfo.Column("device_class", "TEXT", true, 0, null, 1));
        _columnsBluetoothData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysBluetoothData = new HashSet(0);
        final HashSet _indicesBluetoothData = new HashSet(0);
        final TableInfo _infoBluetoothData = new TableInfo("BluetoothData", _columnsBluetoothData, _foreignKeysBluetoothData, _indicesBluetoothData);
        final TableInfo _existingBluetoothData = TableInfo.read(_db, "BluetoothData");
        if (!_infoBluetoothData.equals(_existingBluetoothData)) {
          return new RoomOpenHelper.ValidationResult(false, "BluetoothData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BluetoothData).\n"
                  + " Expected:\n" + _infoBluetoothData + "\n"
                  + " Found:\n" + _existingBluetoothData);
        }
        // The size 29 is twenty-eight data columns plus id. Only the three push_ columns below are
        // built with false.
        final HashMap<String, TableInfo.Column> _columnsDeviceContextData = new HashMap<String, TableInfo.Column>(29);
        _columnsDeviceContextData.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("bar", new TableInfo.Column("bar", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsDeviceContextData.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("powered", new TableInfo.Column("powered", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("low_power_mode", new TableInfo.Column("low_power_mode", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("app_usage_perm", new TableInfo.Column("app_usage_perm", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("activity_perm", new TableInfo.Column("activity_perm", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("bluetooth_perm", new TableInfo.Column("bluetooth_perm", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("gps_loc", new TableInfo.Column("gps_loc", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("user_notify", new TableInfo.Column("user_notify", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("phone_call_perm", new TableInfo.Column("phone_call_perm", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("sms_perm", new TableInfo.Column("sms_perm", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("wifi_loc", new TableInfo.Column("wifi_loc", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("push_enabled", new TableInfo.Column("push_enabled", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
        _columnsDeviceContextData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("on_phone_features", new TableInfo.Column("on_phone_features", "TEXT", true, 0, null, 1));
        // One of the three nullable columns, marked false to match `push_id` TEXT without NOT NULL
        // in createAllTables.
        _columnsDeviceContextData.put("push_id", new TableInfo.Column("push_id", "TEXT", false, 0, null, 1));
        _columnsDeviceContextData.put("push_name", new TableInfo.Column("push_name", "TEXT", false, 0, null, 1));
        _columnsDeviceContextData.put("push_notification_config_id", new TableInfo.Column("push_notification_config_id", "TEXT", false, 0, null, 1));
        _columnsDeviceContextData.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("device_model", new TableInfo.Column("device_model", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("device_type", new TableInfo.Column("device_type", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("additional_info", new TableInfo.Column("additional_info", "TEXT", true, 0, null, 1));
        _columnsDeviceContextData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysDeviceContextData = new HashSet(0);
        final HashSet _indicesDeviceContextData = new HashSet(0);
        final TableInfo _infoDeviceContextData = new TableInfo("DeviceContextData", _columnsDeviceContextData, _foreignKeysDeviceContextData, _indicesDeviceContextData);
        final TableInfo _existingDeviceContextData = TableInfo.read(_db, "DeviceContextData");
        if (!_infoDeviceContextData.equals(_existingDeviceContextData)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceContextData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DeviceContextData).\n"
                  + " Expected:\n" + _infoDeviceContextData + "\n"
                  + " Found:\n" + _existingDeviceContextData);
        }
        // HeartbeatData has 39 columns: the twenty-six it shares with DeviceContextData, id, and
        // twelve more from gps_crash_enabled through fe_java_sensor_collection. Its id entry sits
        // among the puts as it does in CREATE, which the name-keyed map allows.
        final HashMap<String, TableInfo.Column> _columnsHeartbeatData = new HashMap<String, TableInfo.Column>(39);
        _columnsHeartbeatData.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("bar", new TableInfo.Column("bar", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsHeartbeatData.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("powered", new TableInfo.Column("powered", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("low_power_mode", new TableInfo.Column("low_power_mode", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("app_usage_perm", new TableInfo.Column("app_usage_perm", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("activity_perm", new TableInfo.Column("activity_perm", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("bluetooth_perm", new TableInfo.Column("bluetooth_perm", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("gps_loc", new TableInfo.Column("gps_loc", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("user_notify", new TableInfo.Column("user_notify", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("phone_call_perm", new TableInfo.Column("phone_call_perm", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("sms_perm", new TableInfo.Column("sms_perm", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("wifi_loc", new TableInfo.Column("wifi_loc", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("push_enabled", new TableInfo.Column("push_enabled", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("sdk_version", new TableInfo.Column("sdk_version", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
        // These are the same three nullable push columns as in DeviceContextData, built with false
        // to match TEXT declared without NOT NULL.
        _columnsHeartbeatData.put("push_id", new TableInfo.Column("push_id", "TEXT", false, 0, null, 1));
        _columnsHeartbeatData.put("push_name", new TableInfo.Column("push_name", "TEXT", false, 0, null, 1));
        _columnsHeartbeatData.put("push_notification_config_id", new TableInfo.Column("push_notification_config_id", "TEXT", false, 0, null, 1));
        _columnsHeartbeatData.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("device_model", new TableInfo.Column("device_model", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("device_type", new TableInfo.Column("device_type", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHeartbeatData.put("gps_crash_enabled", new TableInfo.Column("gps_crash_enabled", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("enhanced_trip_data_enabled", new TableInfo.Column("enhanced_trip_data_enabled", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("no_location_data_enabled", new TableInfo.Column("no_location_data_enabled", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("hard_brake_alert_enabled", new TableInfo.Column("hard_brake_alert_enabled", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("battery_optimization_disabled", new TableInfo.Column("battery_optimization_disabled", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("auto_perm_removal", new TableInfo.Column("auto_perm_removal", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("sdk_mode", new TableInfo.Column("sdk_mode", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("standby_state", new TableInfo.Column("standby_state", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("location_accuracy", new TableInfo.Column("location_accuracy", "INTEGER", true, 0, null, 1));
        _columnsHeartbeatData.put("versions", new TableInfo.Column("versions", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("pipeline_config", new TableInfo.Column("pipeline_config", "TEXT", true, 0, null, 1));
        _columnsHeartbeatData.put("fe_java_sensor_collection", new TableInfo.Column("fe_java_sensor_collection", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHeartbeatData = new HashSet(0);
        final HashSet _indicesHeartbeatData = new HashSet(0);
        final TableInfo _infoHeartbeatData = new TableInfo("HeartbeatData", _columnsHeartbeatData, _foreignKeysHeartbeatData, _indicesHeartbeatData);
        final TableInfo _existingHeartbeatData = TableInfo.read(_db, "HeartbeatData");
        if (!_infoHeartbeatData.equals(_existingHeartbeatData)) {
          return new RoomOpenHelper.ValidationResult(false, "HeartbeatData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData).\n"
                  + " Expected:\n" + _infoHeartbeatData + "\n"
                  + " Found:\n" + _existingHeartbeatData);
        }
        // In this map, values is only a Java string key, so the quoting that the SQL column needs
        // does not apply here.
        final HashMap<String, TableInfo.Column> _columnsEventData = new HashMap<String, TableInfo.Column>(4);
        _columnsEventData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsEventData.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, 1));
        _columnsEventData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsEventData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysEventData = new HashSet(0);
        final HashSet _indicesEventData = new HashSet(0);
        final TableInfo _infoEventData = new TableInfo("EventData", _columnsEventData, _foreignKeysEventData, _indicesEventData);
        final TableInfo _existingEventData = TableInfo.read(_db, "EventData");
        if (!_infoEventData.equals(_existingEventData)) {
          return new RoomOpenHelper.ValidationResult(false, "EventData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData).\n"
                  + " Expected:\n" + _infoEventData + "\n"
                  + " Found:\n" + _existingEventData);
        }
        // GeofenceData has 19 columns, of which 11 are built with false: exit_distance and the ten
        // geofence_center_ and geofence_trigger_ columns.
        final HashMap<String, TableInfo.Column> _columnsGeofenceData = new HashMap<String, TableInfo.Column>(19);
        _columnsGeofenceData.put("geofence_id", new TableInfo.Column("geofence_id", "TEXT", true, 0, null, 1));
        _columnsGeofenceData.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, 1));
        _columnsGeofenceData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsGeofenceData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsGeofenceData.put("exit_reason", new TableInfo.Column("exit_reason", "TEXT", true, 0, null, 1));
        _columnsGeofenceData.put("exit_distance", new TableInfo.Column("exit_distance", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsGeofenceData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsGeofenceData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGeofenceData.put("geofence_center_latitude", new TableInfo.Column("geofence_center_latitude", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_center_longitude", new TableInfo.Column("geofence_center_longitude", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_center_horizontal_accuracy", new TableInfo.Column("geofence_center_horizontal_accuracy", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_center_speed", new TableInfo.Column("geofence_center_speed", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_center_source", new TableInfo.Column("geofence_center_source", "TEXT", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_trigger_latitude", new TableInfo.Column("geofence_trigger_latitude", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_trigger_longitude", new TableInfo.Column("geofence_trigger_longitude", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_trigger_horizontal_accuracy", new TableInfo.Column("geofence_trigger_horizontal_accuracy", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_trigger_speed", new TableInfo.Column("geofence_trigger_speed", "REAL", false, 0, null, 1));
        _columnsGeofenceData.put("geofence_trigger_source", new TableInfo.Column("geofence_trigger_source", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysGeofenceData = new HashSet(0);
        final HashSet _indicesGeofenceData = new HashSet(0);
        final TableInfo _infoGeofenceData = new TableInfo("GeofenceData", _columnsGeofenceData, _foreignKeysGeofenceData, _indicesGeofenceData);
        final TableInfo _existingGeofenceData = TableInfo.read(_db, "GeofenceData");
        if (!_infoGeofenceData.equals(_existingGeofenceData)) {
          return new RoomOpenHelper.ValidationResult(false, "GeofenceData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData).\n"
                  + " Expected:\n" + _infoGeofenceData + "\n"
                  + " Found:\n" + _existingGeofenceData);
        }
        // GravityData repeats the AccelerometerData column set exactly, but it is checked
        // separately under its own name and message.
        final HashMap<String, TableInfo.Column> _columnsGravityData = new HashMap<String, TableInfo.Column>(6);
        _columnsGravityData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsGravityData.put("accel_x", new TableInfo.Column("accel_x", "REAL", true, 0, null, 1));
        _columnsGravityData.put("accel_y", new TableInfo.Column("accel_y", "REAL", true, 0, null, 1));
        _columnsGravityData.put("accel_z", new TableInfo.Column("accel_z", "REAL", true, 0, null, 1));
        _columnsGravityData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsGravityData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysGravityData = new HashSet(0);
        final HashSet _indicesGravityData = new HashSet(0);
        final TableInfo _infoGravityData = new TableInfo("GravityData", _columnsGravityData, _foreignKeysGravityData, _indicesGravityData);
        final TableInfo _existingGravityData = TableInfo.read(_db, "GravityData");
        if (!_infoGravityData.equals(_existingGravityData)) {
          return new RoomOpenHelper.ValidationResult(false, "GravityData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData).\n"
                  + " Expected:\n" + _infoGravityData + "\n"
                  + " Found:\n" + _existingGravityData);
        }
        // GyroscopeData has the same shape as the three acceleration tables, except that its axes
        // are gyro_x, gyro_y and gyro_z.
        final HashMap<String, TableInfo.Column> _columnsGyroscopeData = new HashMap<String, TableInfo.Column>(6);
        _columnsGyroscopeData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsGyroscopeData.put("gyro_x", new TableInfo.Column("gyro_x", "REAL", true, 0, null, 1));
        _columnsGyroscopeData.put("gyro_y", new TableInfo.Column("gyro_y", "REAL", true, 0, null, 1));
        _columnsGyroscopeData.put("gyro_z", new TableInfo.Column("gyro_z", "REAL", true, 0, null, 1));
        _columnsGyroscopeData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsGyroscopeData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysGyroscopeData = new HashSet(0);
        final HashSet _indicesGyroscopeData = new HashSet(0);
        final TableInfo _infoGyroscopeData = new TableInfo("GyroscopeData", _columnsGyroscopeData, _foreignKeysGyroscopeData, _indicesGyroscopeData);
        final TableInfo _existingGyroscopeData = TableInfo.read(_db, "GyroscopeData");
        if (!_infoGyroscopeData.equals(_existingGyroscopeData)) {
          return new RoomOpenHelper.ValidationResult(false, "GyroscopeData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData).\n"
                  + " Expected:\n" + _infoGyroscopeData + "\n"
                  + " Found:\n" + _existingGyroscopeData);
        }
        // InfractionData has six columns, all required. Its DAO is the SensorDaoHolder returned by
        // getInfractionDao.
        final HashMap<String, TableInfo.Column> _columnsInfractionData = new HashMap<String, TableInfo.Column>(6);
        _columnsInfractionData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsInfractionData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
        _columnsInfractionData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsInfractionData.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        _columnsInfractionData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsInfractionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysInfractionData = new HashSet(0);
        final HashSet _indicesInfractionData = new HashSet(0);
        final TableInfo _infoInfractionData = new TableInfo("InfractionData", _columnsInfractionData, _foreignKeysInfractionData, _indicesInfractionData);
        final TableInfo _existingInfractionData = TableInfo.read(_db, "InfractionData");
        if (!_infoInfractionData.equals(_existingInfractionData)) {
          return new RoomOpenHelper.ValidationResult(false, "InfractionData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData).\n"
                  + " Expected:\n" + _infoInfractionData + "\n"
                  + " Found:\n" + _existingInfractionData);
        }
        // LocationData has 18 columns, none of them nullable, and every entry except id has key
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsLocationData = new HashMap<String, TableInfo.Column>(18);
        _columnsLocationData.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, 1));
        _columnsLocationData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsLocationData.put("course", new TableInfo.Column("course", "REAL", true, 0, null, 1));
        _columnsLocationData.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", true, 0, null, 1));
        _columnsLocationData.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsLocationData.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsLocationData.put("powered", new TableInfo.Column("powered", "INTEGER", true, 0, null, 1));
        _columnsLocationData.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        _columnsLocationData.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        _columnsLocationData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsLocationData.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
        _columnsLocationData.put("vertical_accuracy", new TableInfo.Column("vertical_accuracy", "REAL", true, 0, null, 1));
        _columnsLocationData.put("wifi_state", new TableInfo.Column("wifi_state", "INTEGER", true, 0, null, 1));
        _columnsLocationData.put("audio_context", new TableInfo.Column("audio_context", "TEXT", true, 0, null, 1));
        _columnsLocationData.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, 1));
        _columnsLocationData.put("tracking_config_version", new TableInfo.Column("tracking_config_version", "TEXT", true, 0, null, 1));
        _columnsLocationData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsLocationData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysLocationData = new HashSet(0);
        final HashSet _indicesLocationData = new HashSet(0);
        final TableInfo _infoLocationData = new TableInfo("LocationData", _columnsLocationData, _foreignKeysLocationData, _indicesLocationData);
        final TableInfo _existingLocationData = TableInfo.read(_db, "LocationData");
        if (!_infoLocationData.equals(_existingLocationData)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData).\n"
                  + " Expected:\n" + _infoLocationData + "\n"
                  + " Found:\n" + _existingLocationData);
        }
        // MagnetometerData has 11 columns: accuracy, the timestamp, three bias axes, three mag
        // axes, computed_bias, tracking_state and id.
        final HashMap<String, TableInfo.Column> _columnsMagnetometerData = new HashMap<String, TableInfo.Column>(11);
        _columnsMagnetometerData.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, 1));
        _columnsMagnetometerData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsMagnetometerData.put("bias_x", new TableInfo.Column("bias_x", "REAL", true, 0, null, 1));
        _columnsMagnetometerData.put("bias_y", new TableInfo.Column("bias_y", "REAL", true, 0, null, 1));
        _columnsMagnetometerData.put("bias_z", new TableInfo.Column("bias_z", "REAL", true, 0, null, 1));
        _columnsMagnetometerData.put("mag_x", new TableInfo.Column("mag_x", "REAL", true, 0, null, 1));
        _columnsMagnetometerData.put("mag_y", new TableInfo.Column("mag_y", "REAL", true, 0, null, 1));
        _columnsMagnetometerData.put("mag_z", new TableInfo.Column("mag_z", "REAL", true, 0, null, 1));
        _columnsMagnetometerData.put("computed_bias", new TableInfo.Column("computed_bias", "INTEGER", true, 0, null, 1));
        _columnsMagnetometerData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsMagnetometerData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysMagnetometerData = new HashSet(0);
        final HashSet _indicesMagnetometerData = new HashSet(0);
        final TableInfo _infoMagnetometerData = new TableInfo("MagnetometerData", _columnsMagnetometerData, _foreignKeysMagnetometerData, _indicesMagnetometerData);
        final TableInfo _existingMagnetometerData = TableInfo.read(_db, "MagnetometerData");
        if (!_infoMagnetometerData.equals(_existingMagnetometerData)) {
          return new RoomOpenHelper.ValidationResult(false, "MagnetometerData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData).\n"
                  + " Expected:\n" + _infoMagnetometerData + "\n"
                  + " Found:\n" + _existingMagnetometerData);
        }
        // PressureData has four columns, the same count as ClientEventData and EventData.
        final HashMap<String, TableInfo.Column> _columnsPressureData = new HashMap<String, TableInfo.Column>(4);
        _columnsPressureData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsPressureData.put("pressure", new TableInfo.Column("pressure", "REAL", true, 0, null, 1));
        _columnsPressureData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsPressureData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysPressureData = new HashSet(0);
        final HashSet _indicesPressureData = new HashSet(0);
        final TableInfo _infoPressureData = new TableInfo("PressureData", _columnsPressureData, _foreignKeysPressureData, _indicesPressureData);
        final TableInfo _existingPressureData = TableInfo.read(_db, "PressureData");
        if (!_infoPressureData.equals(_existingPressureData)) {
          return new RoomOpenHelper.ValidationResult(false, "PressureData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData).\n"
                  + " Expected:\n" + _infoPressureData + "\n"
                  + " Found:\n" + _existingPressureData);
        }
        // QuaternionData has seven columns: the four q_ components plus the timestamp,
        // tracking_state and id.
        final HashMap<String, TableInfo.Column> _columnsQuaternionData = new HashMap<String, TableInfo.Column>(7);
        _columnsQuaternionData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsQuaternionData.put("q_w", new TableInfo.Column("q_w", "REAL", true, 0, null, 1));
        _columnsQuaternionData.put("q_x", new TableInfo.Column("q_x", "REAL", true, 0, null, 1));
        _columnsQuaternionData.put("q_y", new TableInfo.Column("q_y", "REAL", true, 0, null, 1));
        _columnsQuaternionData.put("q_z", new TableInfo.Column("q_z", "REAL", true, 0, null, 1));
        _columnsQuaternionData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsQuaternionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysQuaternionData = new HashSet(0);
        final HashSet _indicesQuaternionData = new HashSet(0);
        final TableInfo _infoQuaternionData = new TableInfo("QuaternionData", _columnsQuaternionData, _foreignKeysQuaternionData, _indicesQuaternionData);
        final TableInfo _existingQuaternionData = TableInfo.read(_db, "QuaternionData");
        if (!_infoQuaternionData.equals(_existingQuaternionData)) {
          return new RoomOpenHelper.ValidationResult(false, "QuaternionData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData).\n"
                  + " Expected:\n" + _infoQuaternionData + "\n"
                  + " Found:\n" + _existingQuaternionData);
        }
        // SignificantMotionData has five columns, with reported_time and time_unix_epoch both
        // built with true.
        final HashMap<String, TableInfo.Column> _columnsSignificantMotionData = new HashMap<String, TableInfo.Column>(5);
        _columnsSignificantMotionData.put("reported_time", new TableInfo.Column("reported_time", "INTEGER", true, 0, null, 1));
        _columnsSignificantMotionData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsSignificantMotionData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsSignificantMotionData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsSignificantMotionData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysSignificantMotionData = new HashSet(0);
        final HashSet _indicesSignificantMotionData = new HashSet(0);
        final TableInfo _infoSignificantMotionData = new TableInfo("SignificantMotionData", _columnsSignificantMotionData, _foreignKeysSignificantMotionData, _indicesSignificantMotionData);
        final TableInfo _existingSignificantMotionData = TableInfo.read(_db, "SignificantMotionData");
        if (!_infoSignificantMotionData.equals(_existingSignificantMotionData)) {
          return new RoomOpenHelper.ValidationResult(false, "SignificantMotionData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData).\n"
                  + " Expected:\n" + _infoSignificantMotionData + "\n"
                  + " Found:\n" + _existingSignificantMotionData);
        }
        // StateData has nine columns. Its geofence_ entries are built with true, whereas the
        // similar GeofenceData entries use false, and each map has to keep its own setting.
        final HashMap<String, TableInfo.Column> _columnsStateData = new HashMap<String, TableInfo.Column>(9);
        _columnsStateData.put("battery_level", new TableInfo.Column("battery_level", "REAL", true, 0, null, 1));
        _columnsStateData.put("geofence_horizontal_accuracy", new TableInfo.Column("geofence_horizontal_accuracy", "REAL", true, 0, null, 1));
        _columnsStateData.put("geofence_latitude", new TableInfo.Column("geofence_latitude", "REAL", true, 0, null, 1));
        _columnsStateData.put("geofence_longitude", new TableInfo.Column("geofence_longitude", "REAL", true, 0, null, 1));
        _columnsStateData.put("geofence_radius", new TableInfo.Column("geofence_radius", "REAL", true, 0, null, 1));
        _columnsStateData.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
        _columnsStateData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsStateData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsStateData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysStateData = new HashSet(0);
        final HashSet _indicesStateData = new HashSet(0);
        final TableInfo _infoStateData = new TableInfo("StateData", _columnsStateData, _foreignKeysStateData, _indicesStateData);
        final TableInfo _existingStateData = TableInfo.read(_db, "StateData");
        if (!_infoStateData.equals(_existingStateData)) {
          return new RoomOpenHelper.ValidationResult(false, "StateData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData).\n"
                  + " Expected:\n" + _infoStateData + "\n"
                  + " Found:\n" + _existingStateData);
        }
        // UserAccelerationData is checked last, with the same column set as AccelerometerData and
        // GravityData.
        final HashMap<String, TableInfo.Column> _columnsUserAccelerationData = new HashMap<String, TableInfo.Column>(6);
        _columnsUserAccelerationData.put("time_unix_epoch", new TableInfo.Column("time_unix_epoch", "INTEGER", true, 0, null, 1));
        _columnsUserAccelerationData.put("accel_x", new TableInfo.Column("accel_x", "REAL", true, 0, null, 1));
        _columnsUserAccelerationData.put("accel_y", new TableInfo.Column("accel_y", "REAL", true, 0, null, 1));
        _columnsUserAccelerationData.put("accel_z", new TableInfo.Column("accel_z", "REAL", true, 0, null, 1));
        _columnsUserAccelerationData.put("tracking_state", new TableInfo.Column("tracking_state", "TEXT", true, 0, null, 1));
        _columnsUserAccelerationData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysUserAccelerationData = new HashSet(0);
        final HashSet _indicesUserAccelerationData = new HashSet(0);
        final TableInfo _infoUserAccelerationData = new TableInfo("UserAccelerationData", _columnsUserAccelerationData, _foreignKeysUserAccelerationData, _indicesUserAccelerationData);
        final TableInfo _existingUserAccelerationData = TableInfo.read(_db, "UserAccelerationData");
        if (!_infoUserAccelerationData.equals(_existingUserAccelerationData)) {
          return new RoomOpenHelper.ValidationResult(false, "UserAccelerationData(com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData).\n"
                  + " Expected:\n" + _infoUserAccelerationData + "\n"
                  + " Found:\n" + _existingUserAccelerationData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "640f5cf30cf4d935b0c4050ab3ff4843", "5bda8c4d9ea0e318fb6cd26ca494f915");
    // The callback built above goes into the builder here, and config.sqliteOpenHelperFactory.create then builds the
    // returned helper from the finished builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from config, so whoever built config decides which concrete SQLite helper
    // is used; this class supplies only the context, name and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties all nineteen tables in one transaction, then checkpoints the write-ahead log and, when
   * no transaction is open, compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread before any SQL runs.
    super.assertNotMainThread();
    // Takes the writable connection from the helper built in createOpenHelper. The DELETEs, the
    // checkpoint and the VACUUM below all run on this one object.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the database rather than directly on _db, so Room's own
      // handling around transactions covers this work. The nineteen DELETEs then commit or roll
      // back together.
      super.beginTransaction();
      // A DELETE without WHERE removes every row but keeps the table, and SQLite keeps the
      // AUTOINCREMENT counter too. For example, if the last AccelerometerData id was 500, the
      // first insert after a clear gets 501.
      _db.execSQL("DELETE FROM `AccelerometerData`");
      _db.execSQL("DELETE FROM `ActivityData`");
      _db.execSQL("DELETE FROM `ClientEventData`");
      _db.execSQL("DELETE FROM `CollectOnlyPeriodData`");
      _db.execSQL("DELETE FROM `BluetoothData`");
      _db.execSQL("DELETE FROM `DeviceContextData`");
      _db.execSQL("DELETE FROM `HeartbeatData`");
      _db.execSQL("DELETE FROM `EventData`");
      _db.execSQL("DELETE FROM `GeofenceData`");
      _db.execSQL("DELETE FROM `GravityData`");
      _db.execSQL("DELETE FROM `GyroscopeData`");
      _db.execSQL("DELETE FROM `InfractionData`");
      _db.execSQL("DELETE FROM `LocationData`");
      _db.execSQL("DELETE FROM `MagnetometerData`");
      _db.execSQL("DELETE FROM `PressureData`");
      _db.execSQL("DELETE FROM `QuaternionData`");
      _db.execSQL("DELETE FROM `SignificantMotionData`");
      _db.execSQL("DELETE FROM `StateData`");
      _db.execSQL("DELETE FROM `UserAccelerationData`");
      // Reached only if all nineteen DELETEs succeed; if any of them throws, this line is skipped
      // and endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction is always closed. An exception
      // from a DELETE still leaves the method, but only after the two steps below.
      super.endTransaction();
      // The checkpoint is issued as a query, and the returned cursor is closed at once because its
      // rows are not used. FULL copies as much of the write-ahead log into the main file as it
      // can.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. After the endTransaction above, _db is still
      // in one only if a caller had opened an outer transaction, and then the compaction is
      // skipped.
      if (!_db.inTransaction()) {
        // Rewrites the whole file so that space freed by the deletes is given back; its cost grows
        // with the data left in the other tables.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns an empty list, because no automatic migrations are declared; autoMigrationSpecMap is
   * never read.
   */
  @Override
  public final List<Migration> getAutoMigrations(Map autoMigrationSpecMap) {
    return Arrays.asList();
  }

  /**
   * Returns a new, empty and mutable set on each call, in line with the empty migration list
   * above.
   */
  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each of the nineteen DAO types handed out by the getters below to the type converters it
   * needs. Every list is empty, so no converter class is required. A new getter needs its own key
   * here as well.
   */
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The keys are the getters' return types, not the types of the stored fields: this entry is
    // AccelerometerDao2, while the field holds an AccelerometerDao.
    _typeConvertersMap.put(AccelerometerDao2.class, Collections.emptyList());
    _typeConvertersMap.put(ActivityRecognitionSink.class, Collections.emptyList());
    _typeConvertersMap.put(BluetoothSink.class, Collections.emptyList());
    _typeConvertersMap.put(ClientEventSink.class, Collections.emptyList());
    // SampleDao is the return type of getAuxiliaryDao, which hands out the
    // CollectOnlyPeriodDaoImpl instance.
    _typeConvertersMap.put(SampleDao.class, Collections.emptyList());
    _typeConvertersMap.put(DeviceContextUploader.class, Collections.emptyList());
    _typeConvertersMap.put(HeartbeatUploader3.class, Collections.emptyList());
    _typeConvertersMap.put(EventWriter.class, Collections.emptyList());
    _typeConvertersMap.put(GeofenceSink.class, Collections.emptyList());
    _typeConvertersMap.put(GravityDao.class, Collections.emptyList());
    _typeConvertersMap.put(GyroscopeSink.class, Collections.emptyList());
    _typeConvertersMap.put(LocationSink.class, Collections.emptyList());
    _typeConvertersMap.put(MagnetometerSink.class, Collections.emptyList());
    _typeConvertersMap.put(InfractionDataSink.class, Collections.emptyList());
    _typeConvertersMap.put(PressureDao.class, Collections.emptyList());
    _typeConvertersMap.put(QuaternionSink.class, Collections.emptyList());
    _typeConvertersMap.put(SignificantMotionDao2.class, Collections.emptyList());
    _typeConvertersMap.put(StateSink.class, Collections.emptyList());
    _typeConvertersMap.put(UserAccelerationSink.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: after the first call, the unlocked read finds the cached DAO and
   * returns it without locking. Trace: two threads call at the same time and both see null. One
   * builds new AccelerometerDao(this) inside the lock; the other then enters, finds the field set
   * and returns that same instance.
   */
  @Override
  public final AccelerometerDao2 getAccelerometerDao() {
    if (accelerometerDao != null) {
      return accelerometerDao;
    } else {
      // Every getter here locks on this same monitor, so building one DAO briefly holds back a
      // first call to any other getter.
      synchronized(this) {
        if(accelerometerDao == null) {
          // The DAO receives this database as its only constructor argument.
          accelerometerDao = new AccelerometerDao(this);
        }
        return accelerometerDao;
      }
    }
  }

  /**
   * Same pattern as getAccelerometerDao. On first use it builds an ActivityDataDao_Impl bound to
   * this database and returns it as ActivityRecognitionSink.
   */
  @Override
  public final ActivityRecognitionSink getActivityDao() {
    if (activityDataDao != null) {
      return activityDataDao;
    } else {
      synchronized(this) {
        // The second null test inside the lock stops a thread that waited for the lock from
        // building a second instance.
        if(activityDataDao == null) {
          activityDataDao = new ActivityDataDao_Impl(this);
        }
        return activityDataDao;
      }
    }
  }

  /**
   * Returns the one BluetoothDataDaoImpl for this database, building it under the lock the first
   * time a caller asks.
   */
  @Override
  public final BluetoothSink getBluetoothDao() {
    if (bluetoothDataDaoImpl != null) {
      return bluetoothDataDaoImpl;
    } else {
      synchronized(this) {
        if(bluetoothDataDaoImpl == null) {
          bluetoothDataDaoImpl = new BluetoothDataDaoImpl(this);
        }
        return bluetoothDataDaoImpl;
      }
    }
  }

  /**
   * Builds a ClientEventDataDao on the first call and returns it as ClientEventSink on every call
   * after that.
   */
  @Override
  public final ClientEventSink getClientEventDao() {
    if (clientEventDataDao != null) {
      return clientEventDataDao;
    } else {
      synchronized(this) {
        if(clientEventDataDao == null) {
          clientEventDataDao = new ClientEventDataDao(this);
        }
        return clientEventDataDao;
      }
    }
  }

  /**
   * Serves SampleDao callers with a CollectOnlyPeriodDaoImpl that is stored in the
   * collectOnlyPeriodDao field and built only once.
   */
  @Override
  public final SampleDao getAuxiliaryDao() {
    if (collectOnlyPeriodDao != null) {
      return collectOnlyPeriodDao;
    } else {
      synchronized(this) {
        if(collectOnlyPeriodDao == null) {
          collectOnlyPeriodDao = new CollectOnlyPeriodDaoImpl(this);
        }
        return collectOnlyPeriodDao;
      }
    }
  }

  /**
   * Hands out a DeviceContextDao_Impl as DeviceContextUploader and creates it under the lock on
   * the first call only.
   */
  @Override
  public final DeviceContextUploader getDeviceContextDao() {
    if (deviceContextDao != null) {
      return deviceContextDao;
    } else {
      synchronized(this) {
        if(deviceContextDao == null) {
          deviceContextDao = new DeviceContextDao_Impl(this);
        }
        return deviceContextDao;
      }
    }
  }

  /**
   * Creates the HeartbeatDao_Impl lazily and returns it typed as HeartbeatUploader3; later calls
   * skip the lock.
   */
  @Override
  public final HeartbeatUploader3 getHeartbeatDao() {
    if (heartbeatDao != null) {
      return heartbeatDao;
    } else {
      synchronized(this) {
        if(heartbeatDao == null) {
          heartbeatDao = new HeartbeatDao_Impl(this);
        }
        return heartbeatDao;
      }
    }
  }

  /**
   * Returns the shared EventDataDao as an EventWriter, building it with this database on the first
   * call.
   */
  @Override
  public final EventWriter getEventDao() {
    if (eventDataDao != null) {
      return eventDataDao;
    } else {
      synchronized(this) {
        if(eventDataDao == null) {
          eventDataDao = new EventDataDao(this);
        }
        return eventDataDao;
      }
    }
  }

  /**
   * Builds a GeofenceDao once and returns it as GeofenceSink to every caller.
   */
  @Override
  public final GeofenceSink getGeofenceDao() {
    if (geofenceDao != null) {
      return geofenceDao;
    } else {
      synchronized(this) {
        if(geofenceDao == null) {
          geofenceDao = new GeofenceDao(this);
        }
        return geofenceDao;
      }
    }
  }

  /**
   * The return type is GravityDao, but the instance built and cached is a GravityDao2.
   */
  @Override
  public final GravityDao getGravityDao() {
    if (gravityDao2 != null) {
      return gravityDao2;
    } else {
      synchronized(this) {
        if(gravityDao2 == null) {
          gravityDao2 = new GravityDao2(this);
        }
        return gravityDao2;
      }
    }
  }

  /**
   * Returns the one GyroscopeDao for this database as GyroscopeSink, created on first use.
   */
  @Override
  public final GyroscopeSink getGyroscopeDao() {
    if (gyroscopeDao != null) {
      return gyroscopeDao;
    } else {
      synchronized(this) {
        if(gyroscopeDao == null) {
          gyroscopeDao = new GyroscopeDao(this);
        }
        return gyroscopeDao;
      }
    }
  }

  /**
   * Builds a LocationDao2 on the first call and returns that instance as LocationSink from then
   * on.
   */
  @Override
  public final LocationSink getLocationDao() {
    if (locationDao2 != null) {
      return locationDao2;
    } else {
      synchronized(this) {
        if(locationDao2 == null) {
          locationDao2 = new LocationDao2(this);
        }
        return locationDao2;
      }
    }
  }

  /**
   * Lazily creates the MagnetometerDataDao and returns it typed as MagnetometerSink.
   */
  @Override
  public final MagnetometerSink getMagnetometerDao() {
    if (magnetometerDataDao != null) {
      return magnetometerDataDao;
    } else {
      synchronized(this) {
        if(magnetometerDataDao == null) {
          magnetometerDataDao = new MagnetometerDataDao(this);
        }
        return magnetometerDataDao;
      }
    }
  }

  /**
   * Returns InfractionDataSink callers the SensorDaoHolder kept in sensorDaoHolder, building it
   * under the lock the first time.
   */
  @Override
  public final InfractionDataSink getInfractionDao() {
    if (sensorDaoHolder != null) {
      return sensorDaoHolder;
    } else {
      synchronized(this) {
        if(sensorDaoHolder == null) {
          sensorDaoHolder = new SensorDaoHolder(this);
        }
        return sensorDaoHolder;
      }
    }
  }

  /**
   * Builds a PressureDataDao once and returns it as PressureDao.
   */
  @Override
  public final PressureDao getPressureDao() {
    if (pressureDataDao != null) {
      return pressureDataDao;
    } else {
      synchronized(this) {
        if(pressureDataDao == null) {
          pressureDataDao = new PressureDataDao(this);
        }
        return pressureDataDao;
      }
    }
  }

  /**
   * Returns the cached QuaternionDao as QuaternionSink, creating it on first use.
   */
  @Override
  public final QuaternionSink getQuaternionDao() {
    if (quaternionDao != null) {
      return quaternionDao;
    } else {
      synchronized(this) {
        if(quaternionDao == null) {
          quaternionDao = new QuaternionDao(this);
        }
        return quaternionDao;
      }
    }
  }

  /**
   * The field type is SignificantMotionDao, while callers receive it as SignificantMotionDao2; it
   * is built once under the lock.
   */
  @Override
  public final SignificantMotionDao2 getSignificantMotionDao() {
    if (significantMotionDao != null) {
      return significantMotionDao;
    } else {
      synchronized(this) {
        if(significantMotionDao == null) {
          significantMotionDao = new SignificantMotionDao(this);
        }
        return significantMotionDao;
      }
    }
  }

  /**
   * Builds a StateDataDao on the first call and returns it as StateSink.
   */
  @Override
  public final StateSink getStateDao() {
    if (stateDataDao != null) {
      return stateDataDao;
    } else {
      synchronized(this) {
        if(stateDataDao == null) {
          stateDataDao = new StateDataDao(this);
        }
        return stateDataDao;
      }
    }
  }

  /**
   * Returns an AccelerationDao typed as UserAccelerationSink. This is the last of the nineteen
   * getters, one per table in createInvalidationTracker.
   */
  @Override
  public final UserAccelerationSink getUserAccelerationDao() {
    // Once accelerationDao is set, calls return here without taking the lock.
    if (accelerationDao != null) {
      return accelerationDao;
    } else {
      synchronized(this) {
        if(accelerationDao == null) {
          // Built only when the field is still null inside the lock, so concurrent first callers
          // all receive this one AccelerationDao.
          accelerationDao = new AccelerationDao(this);
        }
        return accelerationDao;
      }
    }
  }
}
