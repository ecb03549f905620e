/*
 * Keeps the SDK's drive records in SQLite: one row per drive in pending_drives, plus datasets rows
 * whose drive ids mark drives still waiting to upload. Reads turn the newest pending rows into
 * TripSummary objects and derive each state from end_ts and the datasets table. An end_ts of 0
 * marks an open drive everywhere: in the summary query, the interrupted-drive lookup,
 * cleanPendingTable and the worker that ends interrupted trips. Writes close, reopen, update or
 * delete rows, and deregister empties both tables. onCreate builds the current schema, and
 * onUpgrade migrates older schemas step by step to VERSION.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.talvario.sdk.tuple.Location;
import com.talvario.sdk.types.DateTimePosition;
import com.talvario.sdk.types.DriveStartStopMethod;
import com.talvario.sdk.types.TripState;
import com.talvario.sdk.types.TripSummary;
import com.talvario.sdk.util.Sp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Single SQLite helper over the pending_drives and datasets tables in talvario.db. get()
 * creates one per process and keeps only the application context, so the static field does not pin
 * an Activity.
 */
@SuppressLint("StaticFieldLeak")
public class DriveDb extends SQLiteOpenHelper {
    private static final String TAG = "DriveDb";
    static final String DATASETS_TABLE = "datasets";
    static final String PENDING_DRIVES_TABLE = "pending_drives";

    /**
     * Used only as a case label in onUpgrade, where an upgrade from 23 joins the chain at the
     * is_hidden migration.
     */
    private static final int BASELINE_VERSION = 23;
    /**
     * Passed to SQLiteOpenHelper; onUpgrade throws if the requested version differs, so raising
     * this needs a matching migration case.
     */
    private static final int VERSION = 30;

    /**
     * Set once, inside the synchronized get(), and reused after that.
     */
    private static DriveDb instance;
    private final Context context;
    /**
     * Receives deleteDrive calls, so delete() removes the drive's stored data together with its
     * row.
     */
    private final CurrentTripRecorder store;

    /**
     * Reads at most 100 rows, newest start first, and derives each state: end_ts 0 gives RECORDING
     * with the end time set to now, a drive id found in datasets gives WAITING_FOR_UPLOAD, and
     * anything else gives WAITING_FOR_RESULTS. The state filter runs after the limit, so only
     * those 100 rows are considered; a null state keeps every row. Example: a row with end_ts 0
     * and start_ts 1000 yields RECORDING, ending at Clock.now().
     */
    @SuppressWarnings({"deprecation", "TryFinallyCanBeTryWithResources"})
    private List<TripSummary> queryDriveSummaries(@Nullable TripState state) {
        Cursor c = null;
        List<TripSummary> summaries;
        try {
            // Loaded before the cursor opens; that method swallows its own errors, so on failure
            // closed drives fall through to WAITING_FOR_RESULTS.
            Set<String> driveIdsPendingUpload = getDrivesPendingUpload();
            summaries = new ArrayList<>();

            c = getDb().query(PENDING_DRIVES_TABLE,
                    new String[]{"drive_id", "start_ts", "start_lat", "start_lon", "end_ts", "end_lat", "end_lon",
                            "trip_distance", "tz", "tag_mac_address", "is_hidden"}, null, null, null, null, "start_ts desc", "100");
            while (c.moveToNext()) {
                String driveId = c.getString(0);
                TripState summaryState = TripState.WAITING_FOR_RESULTS;

                // white lie: if end_ts is empty
                // then we are currently recording, so set the end time to the current time
                long endTimestamp = c.getLong(4);
                if (endTimestamp == 0) {
                    endTimestamp = Clock.now();
                    summaryState = TripState.RECORDING;
                } else if (driveIdsPendingUpload.contains(driveId)) {
                    summaryState = TripState.WAITING_FOR_UPLOAD;
                }

                // TimeZone.getTimeZone returns GMT for an id it does not recognize.
                TimeZone tz = TimeZone.getTimeZone(c.getString(8));
                CLog.v(TAG, "getDriveSummaries driveId=" + driveId + " endTime="+endTimestamp+" startTime="+c.getLong(1)+" state="+summaryState);

                DateTimePosition start = new DateTimePosition(new Date(c.getLong(1)), (float) c.getDouble(2), (float) c.getDouble(3));
                DateTimePosition end = new DateTimePosition(new Date(endTimestamp), (float) c.getDouble(5), (float) c.getDouble(6));

                String tagMacAddress = c.getString(9);
                // Only the exact value 1 counts as hidden; the column defaults to 1, so rows
                // written without it are hidden.
                boolean isHidden = c.getInt(10) == 1;
                // trip_distance defaults to -1 in the schema, so a drive with no distance set
                // shows -1 here.
                TripSummary ride = new TripSummary(driveId, -1L, isHidden, tz, start, end, c.getFloat(7), summaryState, tagMacAddress);
                if (state == null || summaryState.equals(state)) {
                    summaries.add(ride);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return summaries;
    }

    /**
     * Collects the distinct drive ids of every datasets row, whether or not is_sent is set, and
     * skips null ids. A query error is logged and the ids gathered so far are returned.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private Set<String> getDrivesPendingUpload() {
        Set<String> drivesPendingUpload = new HashSet<>();
        Cursor c = null;
        try {
            c = getDb().query(
                    DATASETS_TABLE,
                    new String[]{"drive_id"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            while (c.moveToNext()) {
                String driveId = c.getString(0);
                if (driveId != null) {
                    drivesPendingUpload.add(driveId);
                }
            }
            CLog.d("getDrivesPendingUpload", "count=" + drivesPendingUpload.size());
        } catch (Exception ex) {
            CLog.e(TAG, "getDrivesPendingUpload", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return drivesPendingUpload;
    }

    /**
     * Starts a TickUploader sync whose callback only logs, then empties both tables and the
     * recorder's pending files; synchronized on the instance.
     */
    synchronized void deregister() {
        CLog.d(TAG, "deregisterDevice");
        TickUploader.get(context).sync(new TickUploadCallback() {
            @Override
            public void finished(boolean needsReschedule) {
                CLog.i(TAG, "TickUploader deregisterDevice finished");
            }
        });
        clearTables();
        CurrentTripRecorder.getInstance(context).clearPendingFiles();
    }


    /**
     * Removes every row of the table; errors are logged as warnings and swallowed, so clearTables
     * still reaches the second table when the first fails.
     */
    private void deleteTable(String table) {
        try {
            int deleted = getDb().delete(table, null, null);
            CLog.v(TAG, "deleteTable " + table + " rows=" + deleted);
        } catch (Exception ex) {
            CLog.w(TAG, "deleteTable " + table + " " + ex.getMessage());
        }
    }


    /**
     * Closes every open row (end_ts 0) with the current time, then, if an id is given, sets that
     * drive's end_ts back to 0 using the same ContentValues with its value replaced. Example: with
     * A and B open and keep "B", A ends now and B stays open; a keep id whose row was already
     * closed is reopened too. Errors are logged and swallowed.
     */
    void cleanPendingTable(String keepRecordDriveId) {
        try {
            ContentValues vals = new ContentValues();
            long endTime = Clock.now();
            vals.put("end_ts", endTime);
            getDb().update(
                    PENDING_DRIVES_TABLE,
                    vals,
                    "end_ts = 0",
                    null);

            if (keepRecordDriveId != null) {
                //reopen the trip that was in process
                vals.put("end_ts", 0);
                getDb().update(
                        PENDING_DRIVES_TABLE,
                        vals,
                        "drive_id = ?",
                        new String[]{keepRecordDriveId});
            }
        } catch (Exception ex) {
            CLog.e(TAG, "cleanPendingTable", ex);
        }
    }

    void clearTables() {
        deleteTable(PENDING_DRIVES_TABLE);
        deleteTable(DATASETS_TABLE);
    }

    /**
     * Stores the count only on the recording drive, and only when its tag MAC equals
     * tagMacAddress, which must be non-null; tagTripCount is logged but not written.
     */
    void updateTagConnectionCount(String tagMacAddress, int tagTripCount, int tagConnectionCount) {

        TripSummary activeTrip = getRecordingDriveSummary();
        if (activeTrip != null && tagMacAddress.equals(activeTrip.tagMacAddress)) {
            ContentValues vals = new ContentValues();
            vals.put("tag_connection_count", tagConnectionCount);
            int count = getDb().update(
                    PENDING_DRIVES_TABLE,
                    vals,
                    "drive_id = ?",
                    new String[]{activeTrip.driveId});
            CLog.i(TAG, "updateTagConnectionCount tagMacAddress=" + tagMacAddress + " tagTripCount=" + tagTripCount + " tagConnectionCount=" + tagConnectionCount + " count=" + count);
        } else {
            CLog.d(TAG, "updateTagConnectionCount: no active trip with " + tagMacAddress);
        }
    }

    /**
     * Opens talvario.db at VERSION; get() passes in the application context.
     */
    DriveDb(final Context context, final CurrentTripRecorder store) {
        super(context, "talvario.db", null, VERSION);
        this.context = context;
        this.store = store;
    }

    /**
     * Only the first call checks SDK initialization and uses its context; later calls return the
     * cached instance.
     */
    public static synchronized DriveDb get(Context context) {
        if (instance == null) {
            Sdk.throwIfNotInitialized();

            // hold a reference to the application context
            CLog.d(TAG, "get");
            instance = new DriveDb(context.getApplicationContext(), CurrentTripRecorder.getInstance(context));
        }
        return instance;
    }

    /**
     * Looks only at the newest non-hidden row and reports it only if its end_ts is 0, so a newer
     * hidden or closed drive means null. Any exception is logged and also gives null.
     */
    @SuppressWarnings({"deprecation", "TryFinallyCanBeTryWithResources"})
    @Nullable
    InterruptedDrive getInterruptedDrive() {
        Cursor c = null;
        try {
            // use the most recent record, if any
            // this query checks for drives that were NOT hidden
            c = getDb().query(
                    PENDING_DRIVES_TABLE,
                    new String[]{"drive_id", "last_update_ts", "start_lat", "start_lon", "end_lat", "end_lon", "trip_distance",
                            "is_manual_start", "tag_mac_address", "tag_trip_number", "tag_connection_count", "end_ts"},
                    "is_hidden=0",
                    null,
                    null,
                    null,
                    "start_ts desc",
                    "1"
            );
            if (c.getCount() == 0) {
                CLog.i(TAG, "no possible drive found to restart");
                // nothing to restart
                return null;
            }
            c.moveToNext();
            // end_lat may be 0x0, which will be interpreted as null
            long end_ts = c.getLong(11);
            if (end_ts > 0) {
                // found record of a trip with an endTime
                CLog.d(TAG, "The most recent trip was completed");
                return null;
            }

            // Both coordinates must be zero for null; a single zero coordinate still yields a
            // Location.
            Location endPos = (c.getDouble(4) == 0.0 && c.getDouble(5) == 0.0) ? null : new Location(c.getDouble(4), c.getDouble(5));
            String driveId = c.getString(0);
            long lastUpdateTs = c.getLong(1);
            double lat = c.getDouble(2), lng = c.getDouble(3);
            float tripDistanceMeters = c.getFloat(6);
            String tagMacAddress = c.getString(8);
            // The boolean is true when either start coordinate is non-zero, meaning a start
            // position was stored; start 0.0,0.0 gives false.
            InterruptedDrive drive = new InterruptedDrive(driveId, lastUpdateTs, DriveStartStopMethod.getDriveStartStopMethod(c.getInt(7)),
                    lat != 0.0 || lng != 0.0,
                    endPos, /* gpsEndPos */
                    tripDistanceMeters,
                    tagMacAddress);
            CLog.d(TAG, "getInterruptedDrive" + drive);
            return drive;
        } catch (Exception ex) {
            CLog.e(TAG, "getInterruptedDrive", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    // deletes the pending drive record and the drive's data in the store; true if a record was removed
    public boolean delete(String drive) {
        try {
            int deletedCount = getDb().delete(
                    PENDING_DRIVES_TABLE,
                    "drive_id = ?",
                    new String[]{drive});
            // Runs even when no row matched, so a drive's stored data is removed even without a
            // pending record.
            store.deleteDrive(drive);
            if (deletedCount > 0) {
                CLog.i(TAG, "delete driveId=" + drive + " pending=" + deletedCount);
            } else {
                CLog.d(TAG, "delete driveId=" + drive + ": entry not found");
            }

            return deletedCount > 0;
        } catch (Exception ex) {
            CLog.e(TAG, "expungeFile driveId=" + drive, ex);
        }
        return false;
    }

    @VisibleForTesting
    protected void dump() {
        CLog.v(TAG, "Dumping pending drives");
        int i = 0;
        List<TripSummary> pending = getPendingDriveSummaries();
        for (TripSummary pt : pending) {
            CLog.i(TAG, i++ + " " + pt);
        }
        if (pending.isEmpty()) {
            CLog.i(TAG, "Database is empty");
        }
    }

    int getTotalTripCount() {
        return Sp.get().getInt("total_trip_count", 0);
    }

    /**
     * The modulo wraps the count: from Integer.MAX_VALUE - 1, adding 1 gives MAX_VALUE % MAX_VALUE
     * = 0.
     */
    void incrementTripCount() {
        int currentTripCount = Sp.get().getInt("total_trip_count", 0);
        int newTripCount = (currentTripCount + 1) % Integer.MAX_VALUE;
        Sp.get().edit().putInt("total_trip_count", newTripCount).apply();
        CLog.i(TAG, "tripCount incremented to:" + getTotalTripCount());
    }

    /**
     * Each call goes through getWritableDatabase, which on first use creates or opens the file and
     * runs onCreate or onUpgrade as needed.
     */
    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }
    public List<TripSummary> getPendingDriveSummaries() {
        return queryDriveSummaries(null);
    }
    public @Nullable
    TripSummary getRecordingDriveSummary() {
        // Relies on the newest-first order, so the most recently started open row among the 100
        // wins.
        List<TripSummary> list = queryDriveSummaries(TripState.RECORDING);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    @Override
    @SuppressLint("SQLiteString")
    public void onCreate(final SQLiteDatabase db) {
        CLog.d(TAG, "Creating database");
        db.execSQL(
                "CREATE TABLE "+ PENDING_DRIVES_TABLE +"(" +
                        "drive_id TEXT not null primary key, " +
                        "is_manual_start INTEGER default 0, " +
                        "is_hidden INTEGER default 1, " +
                        "last_update_ts INTEGER not null, " +
                        "start_ts INTEGER not null, " +
                        "start_lat REAL default 0, " +
                        "start_lon REAL default 0, " +
                        "end_ts INTEGER default 0, " +
                        "end_lat REAL default 0," +
                        "end_lon REAL default 0," +
                        "star_rating REAL default -1," +
                        "trip_distance REAL default -1, " +
                        "tz STRING not null," +
                        "tag_mac_address TEXT default null," +
                        "tag_trip_number INTEGER default -1," +
                        "tag_connection_count INTEGER default -1" + // added later
                        ")");

        db.execSQL(
                "CREATE TABLE "+DATASETS_TABLE+"(" +
                        "dataset TEXT not null, " +
                        "drive_id TEXT not null, " +
                        "is_sent INTEGER default 0, " +
                        "ts INTEGER not null)"
        );

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != VERSION) {
            CLog.e(TAG, "someone updated the sqlite db version without updating OpenHelper");
            throw new SQLiteException("someone updated the sqlite db version in DriveManager without updating OpenHelper");
        }

        CLog.i(TAG, "Upgrading database "+oldVersion+"->"+newVersion);
        // each case falls through to apply all later migrations
        switch (oldVersion) {
            case 20:
            case 21:
            case 22:
                db.execSQL("ALTER TABLE pending_drives ADD COLUMN tag_mac_address TEXT default null");
            case BASELINE_VERSION:
            case 24:
            case 25:
            case 26:
                db.execSQL("ALTER TABLE pending_drives ADD COLUMN is_hidden INTEGER default 1");
            case 27:
                db.execSQL("ALTER TABLE pending_drives ADD COLUMN tag_trip_number INTEGER default -1");
            case 28:
                // Copies the four columns into an unconstrained table and renames it; the leading
                // DROP IF EXISTS stops an existing datasets2 from making CREATE fail.
                CLog.i(TAG, "Removing uniqueness constraint from datasets table");
                // Create temp table relevant to this version
                db.execSQL("DROP TABLE IF EXISTS datasets2;");
                db.execSQL("CREATE TABLE datasets2 (dataset TEXT not null, drive_id TEXT not null, is_sent INTEGER default 0, ts INTEGER not null);");
                // Push old data into temp table
                db.execSQL("INSERT INTO datasets2 (dataset, drive_id, is_sent, ts) SELECT dataset, drive_id, is_sent, ts FROM datasets;");
                // Remove old table
                db.execSQL("DROP TABLE datasets;");
                // Rename temp table
                db.execSQL("ALTER TABLE datasets2 RENAME TO datasets;");
            case 29:
                db.execSQL("ALTER TABLE "+ PENDING_DRIVES_TABLE + " ADD COLUMN tag_connection_count INTEGER default -1");
                break;
            // Any version outside 20–29 drops both tables and rebuilds them empty, losing all
            // stored drives.
            default:
                CLog.i(TAG, "Upgrading database by dropping tables and recreating.");
                db.execSQL("DROP TABLE IF EXISTS " + PENDING_DRIVES_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + DATASETS_TABLE);
                onCreate(db);
                break;
        }
    }

}
