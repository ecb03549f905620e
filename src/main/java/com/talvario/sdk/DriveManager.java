/*
 * Keeps at most one recording drive, held in currentDriveId, lastLocation and distanceMeters, and
 * changes that state on a dedicated handler thread. A local broadcast receiver only forwards
 * START_STOP_CHANGE intents and received locations as messages to that thread, so starts, stops
 * and locations are handled one at a time in arrival order. Each start and stop first writes the
 * pending-drives row. It then updates CmtService's in-drive flag, the tuple writer, the filter
 * engine rate, the tick uploader and the live tracker, and it ends with the announcement.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.RecordingLevel;
import com.talvario.sdk.types.SimpleLocation;
import com.talvario.sdk.util.ConcurrentUtils;

import java.util.TimeZone;
import java.util.UUID;

/**
 * Records trips. A START_STOP_CHANGE at level HIGH starts a drive: it gets an id (the one the
 * start names, or a new one), a row in the drive database, the start tuple in the trip data and
 * the filter engine set to driving. Locations then extend the drive's row and location file. A
 * LOW change ends the drive: the stop tuple is written, the engine set back, the tick file handed
 * to the uploader. Every start and stop is announced with RECORDING_STATE_CHANGE.
 */
@SuppressLint("StaticFieldLeak")
class DriveManager {
    private static final String TAG = "DriveManager";
    static final String ACTION_START_STOP_CHANGE = "com.talvario.action.START_STOP_CHANGE";
    static final String EXTRA_START_STOP_CHANGE = "com.talvario.extra.START_STOP_CHANGE";
    static final String EXTRA_TAG_STATUS = "com.talvario.extra.TAG_STATUS";
    static final String ACTION_RECORDING_STATE_CHANGE = "com.talvario.action.RECORDING_STATE_CHANGE";
    static final String EXTRA_RECORDING_STATE_CHANGE_DATA = "com.talvario.extra.RECORDING_STATE_CHANGE_DATA";
    static final String ACTION_LOCATION_RECEIVED = "com.talvario.action.ACTION_LOCATION_RECEIVED";
    /** Filter engine rates: 0 idle, anything else driving. */
    static final int RATE_IDLE = 0;
    static final int RATE_DRIVING = 1;

    /**
     * Message codes the receiver posts to DriveHandler; each one maps to one handler method.
     */
    private static final int MSG_START_STOP = 1;
    private static final int MSG_LOCATION = 2;

    private static DriveManager instance;

    private final CoreEnv env;
    private final DriveDb driveDb;
    private final CurrentTripRecorder tripRecorder;
    private final DriveHandler handler;
    private final BroadcastReceiver receiver;

    /** The drive being recorded and its last location; touched only on the handler thread. */
    private String currentDriveId;
    private Location lastLocation;
    /**
     * Meters summed over the current drive; reset to zero at each start.
     */
    private float distanceMeters;

    static synchronized DriveManager get(Context context) {
        if (instance == null) {
            // Initialization is checked only when the instance is first built; later calls return
            // the existing one.
            Sdk.throwIfNotInitialized();
            Context appContext = context.getApplicationContext();
            instance = new DriveManager(new DefaultCoreEnv(appContext), DriveDb.get(appContext), CurrentTripRecorder.getInstance(appContext));
        }
        return instance;
    }

    DriveManager(CoreEnv env, DriveDb driveDb, CurrentTripRecorder tripRecorder) {
        this.env = env;
        this.driveDb = driveDb;
        this.tripRecorder = tripRecorder;
        ConcurrentUtils.MonitoredHandlerThread thread = new ConcurrentUtils.MonitoredHandlerThread("CmtDriveManager", false);
        thread.start();
        // The handler exists before the receiver is registered, since the receiver posts to it.
        handler = new DriveHandler(thread.getLooper());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_START_STOP_CHANGE.equals(intent.getAction())) {
                    handler.sendMessage(handler.obtainMessage(MSG_START_STOP, intent));
                } else if (ACTION_LOCATION_RECEIVED.equals(intent.getAction())) {
                    // Only the location extra travels to the handler; a missing extra becomes a
                    // null that onLocation ignores.
                    handler.sendMessage(handler.obtainMessage(MSG_LOCATION, intent.getParcelableExtra("location")));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_START_STOP_CHANGE);
        filter.addAction(ACTION_LOCATION_RECEIVED);
        env.getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

    /**
     * Stops listening (the handler thread ends too).
     */
    void release() {
        env.getLocalBroadcastManager().unregisterReceiver(receiver);
        // quitSafely lets messages that are already due be handled before the thread ends.
        handler.getLooper().quitSafely();
        synchronized (DriveManager.class) {
            // Clears the singleton only while it is still this instance, so a newer one built
            // since is kept.
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void onStartStop(Intent intent) {
        StartStopTuple tuple = intent.getParcelableExtra(EXTRA_START_STOP_CHANGE);
        if (tuple == null) {
            CLog.w(TAG, "START_STOP_CHANGE without tuple");
            return;
        }
        // Any level other than HIGH is treated as a stop.
        if (tuple.getLevel() == RecordingLevel.HIGH) {
            startDrive(tuple, tagMacAddress(intent.getStringExtra(EXTRA_TAG_STATUS)));
        } else {
            stopDrive(tuple);
        }
    }

    /**
     * A start while a drive is recorded is ignored (a new drive needs a stop first), and so is a
     * start while a fleet driver is in standby.
     */
    void startDrive(StartStopTuple tuple, String tagMacAddress) {
        if (currentDriveId != null) {
            CLog.w(TAG, "start ignored, already recording " + currentDriveId);
            return;
        }
        Configuration configuration = env.getConfiguration();
        // Fleet standby is checked before any state changes, so an ignored start leaves no row or
        // tuple behind.
        if (configuration.isFleetUser() && FleetScheduleManager.get(env.getContext()).isOffDuty()) {
            CLog.i(TAG, "start ignored, fleet driver is in standby");
            return;
        }
        // A start that names a drive id keeps it; otherwise a random UUID is used. Either way the
        // tuple gets the id before it is recorded, so the start tuple and the row share it.
        String driveId = tuple.getDriveId() != null ? tuple.getDriveId() : UUID.randomUUID().toString();
        tuple.setDriveId(driveId);
        long now = Clock.now();
        ContentValues values = new ContentValues();
        values.put("drive_id", driveId);
        values.put("is_manual_start", tuple.getMethod().getCode());
        values.put("is_hidden", 0);
        values.put("last_update_ts", now);
        values.put("start_ts", now);
        values.put("trip_distance", 0f);
        values.put("tz", TimeZone.getDefault().getID());
        values.put("tag_mac_address", tagMacAddress);
        // With CONFLICT_REPLACE, a row that clashes on a unique column is replaced instead of
        // failing the insert.
        driveDb.getDb().insertWithOnConflict(DriveDb.PENDING_DRIVES_TABLE, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        driveDb.incrementTripCount();
        // The in-memory state is set only after the row exists; the distance restarts at zero, and
        // the first location adds no distance.
        currentDriveId = driveId;
        lastLocation = null;
        distanceMeters = 0f;
        CmtService.setInDrive(true);
        env.getTupleWriter().record(tuple);
        env.getFilterEngine().setRate(RATE_DRIVING);
        TickUploader.get(env).onTripStart();
        LiveTracker.get(env).onTripStart(tuple, tagMacAddress);
        CLog.i(TAG, "drive started " + tuple);
        announce(RecordingLevel.HIGH);
    }

    /**
     * A stop without a drive being recorded is only logged.
     */
    void stopDrive(StartStopTuple tuple) {
        if (currentDriveId == null) {
            CLog.w(TAG, "stop ignored, no drive recorded");
            return;
        }
        // The id is copied to a local final so the upload callback below still names this drive
        // after currentDriveId is cleared.
        String driveId = currentDriveId;
        tuple.setDriveId(driveId);
        long now = Clock.now();
        ContentValues values = new ContentValues();
        values.put("end_ts", now);
        values.put("last_update_ts", now);
        // The total of the straight-line steps that onLocation added, in meters.
        values.put("trip_distance", distanceMeters);
        driveDb.getDb().update(DriveDb.PENDING_DRIVES_TABLE, values, "drive_id = ?", new String[]{driveId});
        // The trip recorder gets an event for the drive with no location, unlike the per-location
        // events that onLocation enqueues.
        tripRecorder.enqueueEvent(new TripEvent(driveId, null));
        currentDriveId = null;
        CmtService.setInDrive(false);
        env.getTupleWriter().record(tuple);
        // The rate goes back to idle after the stop tuple is written, in the same order as at the
        // start.
        env.getFilterEngine().setRate(RATE_IDLE);
        TickUploader.get(env).onTripStop(tuple, new TickUploadCallback() {
            @Override
            void finished(boolean needsReschedule) {
                CLog.i(TAG, "drive " + driveId + " upload finished needsReschedule=" + needsReschedule);
            }
        });
        LiveTracker.get(env).onTripStop();
        CLog.i(TAG, "drive stopped " + tuple);
        announce(RecordingLevel.LOW);
    }

    /**
     * A location during a drive goes to the drive's location file and becomes the drive's end.
     */
    void onLocation(Location location) {
        if (currentDriveId == null || location == null) {
            return;
        }
        if (lastLocation != null) {
            // Each fix adds its straight-line distance from the previous fix; the first fix of a
            // drive adds nothing. Example: fixes 100 m and then 40 m apart give 140.
            distanceMeters += lastLocation.distanceTo(location);
        }
        lastLocation = location;
        ContentValues values = new ContentValues();
        values.put("end_lat", location.getLatitude());
        values.put("end_lon", location.getLongitude());
        values.put("last_update_ts", Clock.now());
        values.put("trip_distance", distanceMeters);
        // The start coordinates are filled from the first location: both columns reading 0.0
        // counts as no start yet, and later fixes leave them as they are.
        try (Cursor c = driveDb.getDb().query(DriveDb.PENDING_DRIVES_TABLE, new String[]{"start_lat", "start_lon"},
                "drive_id = ?", new String[]{currentDriveId}, null, null, null)) {
            if (c.moveToFirst() && c.getDouble(0) == 0.0 && c.getDouble(1) == 0.0) {
                values.put("start_lat", location.getLatitude());
                values.put("start_lon", location.getLongitude());
            }
        }
        driveDb.getDb().update(DriveDb.PENDING_DRIVES_TABLE, values, "drive_id = ?", new String[]{currentDriveId});
        // Each location also reaches the trip recorder, tagged with the drive id.
        tripRecorder.enqueueEvent(new TripEvent(currentDriveId, new SimpleLocation(location)));
    }

    private void announce(RecordingLevel level) {
        Intent intent = new Intent(ACTION_RECORDING_STATE_CHANGE);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra(EXTRA_RECORDING_STATE_CHANGE_DATA, (android.os.Parcelable) level);
        LocalBroadcastManager.getInstance(env.getContext()).sendBroadcast(intent);
    }

    /**
     * The tag's address from the tag status a tag trip start carries, or null.
     */
    static String tagMacAddress(String tagStatusJson) {
        if (tagStatusJson == null) {
            return null;
        }
        try {
            JsonObject status = JsonParser.parseString(tagStatusJson).getAsJsonObject();
            // The snake_case key is tried before the camelCase one; the first primitive value
            // wins, and a number comes back as its text.
            for (String key : new String[]{"tag_mac_address", "tagMacAddress"}) {
                JsonElement mac = status.get(key);
                if (mac != null && mac.isJsonPrimitive()) {
                    return mac.getAsString();
                }
            }
        } catch (RuntimeException e) {
            // Malformed JSON or a value that is not an object makes Gson throw a runtime
            // exception; it is logged here and the result is no address.
            CLog.w(TAG, "unreadable tag status: " + e.getMessage());
        }
        return null;
    }

    private class DriveHandler extends ConcurrentUtils.MonitoredHandler {
        DriveHandler(Looper looper) {
            super("CmtDriveManager", looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_START_STOP:
                        setEvent("START_STOP");
                        onStartStop((Intent) msg.obj);
                        break;
                    case MSG_LOCATION:
                        setEvent("LOCATION");
                        onLocation((Location) msg.obj);
                        break;
                    default:
                        CLog.w(TAG, "Unexpected message " + msg.what);
                }
            } catch (RuntimeException e) {
                // A runtime failure in one message is logged and swallowed, so the handler thread
                // keeps serving later messages.
                CLog.e(TAG, "handleMessage " + msg.what, e);
            }
        }
    }
}
