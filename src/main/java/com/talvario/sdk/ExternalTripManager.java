package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.types.FilterEngineException;
import com.talvario.sdk.internal.types.TagStatus;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.DriveDetectorType;
import com.talvario.sdk.types.DriveStartStopMethod;
import com.talvario.sdk.types.ExternalTripCallback;
import com.talvario.sdk.types.InvalidDriveIdException;
import com.talvario.sdk.types.RecordingLevel;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.StringUtils;
import com.google.gson.Gson;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Handles external drives: drives that are started and stopped by the app through
 * {@link #startTrip(String, ExternalTripCallback)} and {@link #stopTrip(ExternalTripCallback)}.
 */
public final class ExternalTripManager {
    private static final String TAG = "ExternalTripManager";

    private static ExternalTripManager instance;
    private final Context context;
    private final Configuration configuration;
    private final LocalBroadcastManager broadcastManager;
    private final UserManager userManager;
    /**
     * Static queue shared by every caller. Requests run in the order startTrip and stopTrip add
     * them, one at a time on the processor thread, so a stop queued after a start waits until that
     * start has finished.
     */
    private static final LinkedBlockingQueue<ExternalTripRequest> pendingRequests = new LinkedBlockingQueue<>();
    private final TagStatusManager tagStatusManager;

    /**
     * One startTrip or stopTrip call. driveId is null for stops and for starts without a custom
     * ID.
     */
    private class ExternalTripRequest {
        final boolean isStart;
        final String driveId;
        final ExternalTripCallback callback;
        final DriveDetectorType detectorType;
        final String logTag;

        ExternalTripRequest(boolean isStart, String driveId, ExternalTripCallback callback) {
            this.isStart = isStart;
            this.driveId = driveId;
            this.callback = callback;
            // process() checks this captured value, not the live configuration, so changing the
            // detector after queuing does not affect a request already in the queue.
            this.detectorType = configuration.getActiveDriveDetector(); // captured when the request is made
            // The callback is dereferenced here, so a null callback throws inside startTrip or
            // stopTrip before anything is queued.
            this.logTag = "ExtTrip-" + callback.id;
        }
    }

    /**
     * The loop ends only on interrupt. Requests still in the queue at that point are never
     * processed, and their callbacks never fire.
     */
    private class ExternalTripProcessorTask implements Runnable {
        @Override
        public void run() {
            // Single thread that handles the queued requests one at a time
            while (true) {
                try {
                    // blocks until there's something to take off the queue
                    ExternalTripRequest request = pendingRequests.take();
                    // Runs synchronously, and each wait can take up to 30 s. A start that first
                    // has to stop a drive, or first has to launch the service, can hold the queue
                    // for 30 + 30 = 60 s.
                    process(request);
                } catch (InterruptedException e) {
                    CLog.w(TAG, "ExternalTripProcessor interrupted");
                    break;
                }
            }
        }
    }

    /**
     * The receiver goes to broadcastManager before the service is launched, so an
     * ACTION_SERVICE_RUNNING that arrives right away still releases the latch.
     */
    private void startServiceThenStartTrip(ExternalTripRequest request) {
        CLog.i(request.logTag, "startServiceThenStartTrip");

        // service not running: start it, wait until it reports running, then start the trip
        final CountDownLatch serviceStartedSignal = new CountDownLatch(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvario.action.ACTION_SERVICE_RUNNING");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CLog.i(TAG, "startServiceThenStartTrip: service started");
                broadcastManager.unregisterReceiver(this);
                serviceStartedSignal.countDown();
            }
        };
        broadcastManager.registerReceiver(br, filter);

        Intent startingIntent = new Intent("com.talvario.action.ACTION_TRIP_START_DETECTED");
        startingIntent.putExtra("com.talvario.EXTRA_TRIP_START_DETECTED_BELIEF", DetectorBelief.ND.getValue());
        ServiceManager.getInstance(context).launch(startingIntent);

        try {
            // startTripInternal runs whether the signal arrived, the 30 s wait ran out, or the
            // wait was interrupted.
            ConcurrentUtils.timedAwait(serviceStartedSignal, request.logTag, "startServiceThenStartTrip", 30L, TimeUnit.SECONDS, false);
        } catch (InterruptedException e) {
            CLog.e(request.logTag, "startServiceThenStartTrip", e);
        }
        broadcastManager.unregisterReceiver(br);
        startTripInternal(request);
    }

    /**
     * Gson throws on malformed JSON before anything is pushed. If the engine rejects the entry,
     * this throws FilterEngineException. If there is no engine, the note is only logged and
     * dropped.
     */
    private void writeJson(String tag, String json) {
        FilterEngineInterface fe = Fe.get(context);

        // Parse the JSON to check it
        Gson gson = new Gson();
        Object val = gson.fromJson(json, Object.class);
        if (val == null || (val instanceof Map && ((Map<?, ?>) val).isEmpty())) {
            CLog.w(TAG, "writeJson: equals empty object");
        }

        String logMessage = "[k=" + tag + " v=" + StringUtils.getShortenedString(json, 4) + "]";
        if (fe != null) {
            try {
                fe.pushJSONListEntry(tag, json);
            } catch (Exception e) {
                CLog.e(TAG, "exception thrown when trying to push " + tag + " json entry to filterengine: " + e.getMessage());
                throw new FilterEngineException(e);
            }
            // Notes over 1,000,000 characters are still pushed; the size only changes the log
            // level.
            if (json.length() > 1000000) {
                CLog.w(TAG, "writeJson: " + logMessage + " Large note being written bytes=" + json.length());
            } else {
                CLog.i(TAG, "writeJson: " + logMessage);
            }
        } else {
            CLog.w(TAG, "writeJson: FE unavailable " + logMessage);
        }
    }

    private void fail(ExternalTripRequest request, String message) {
        CLog.e(request.logTag, message);
        request.callback.onError(message);
    }

    /**
     * The detector check applies to both starts and stops. Only starts also require drive
     * detection to be active.
     */
    private void process(ExternalTripRequest request) {
        CLog.i(request.logTag, "process");
        if (request.detectorType != DriveDetectorType.EXTERNAL_ONLY
                && request.detectorType != DriveDetectorType.EXTERNAL_WITH_TAG) {
            fail(request, "ExternalTripManager requires EXTERNAL type drive detector");
            return;
        }

        if (request.isStart) {
            if (!userManager.isDriveDetectionActive()) {
                fail(request, "Drive detection is not active");
                return;
            }
            boolean isServiceRunning = CmtService.isRunning();
            boolean isInDrive = CmtService.isInDrive();
            CLog.i(request.logTag, "process, startTrip isServiceRunning=" + isServiceRunning + " isInDrive=" + isInDrive);


            // Three cases: if a drive is running, stop it and then start; if the service is down,
            // launch it and then start; otherwise start directly. If isInDrive is true but the
            // service is not running, the launch branch is taken.
            if (isServiceRunning && isInDrive) {
                stopTripThenStartTrip(request);
                return;
            } else if (!isServiceRunning) {
                startServiceThenStartTrip(request);
            } else {
                // service is running
                startTripInternal(request);
            }
        } else {
            stopTripInternal(request);
        }
    }

    /**
     * Keeps the application context so the singleton holds no Activity. Because get() is
     * synchronized, only one processor thread is ever started.
     */
    private ExternalTripManager(Context context) {
        this.context = context.getApplicationContext();
        configuration = AppConfiguration.getConfiguration(this.context);
        userManager = UserManager.get(this.context);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        tagStatusManager = TagStatusManager.get(new DefaultCoreEnv(this.context));
        // The processing thread is never stopped
        new Thread(new ExternalTripProcessorTask(), "ExternalTripProcessor").start();
    }

    /**
     * Any RECORDING_STATE_CHANGE releases the wait, whatever its level. onSuccess also fires after
     * a 30 s timeout, so success does not confirm that recording began.
     */
    private void startTripInternal(ExternalTripRequest request) {
        CLog.i(request.logTag, "startTripInternal");

        final CountDownLatch tripStartedSignal = new CountDownLatch(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvario.action.RECORDING_STATE_CHANGE");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastManager.unregisterReceiver(this);
                tripStartedSignal.countDown();
            }
        };
        broadcastManager.registerReceiver(br, filter);

        StartStopTuple tuple = StartStopTuple.getExternalTripStart(request.driveId);
        Intent startIntent = new Intent("com.talvario.action.START_STOP_CHANGE");
        startIntent.putExtra("com.talvario.extra.START_STOP_CHANGE", tuple);
        // If there is no tag status, the trip still starts, just without the TAG_STATUS extra.
        if (request.detectorType == DriveDetectorType.EXTERNAL_WITH_TAG) {
            // EXTERNAL_WITH_TAG trips carry the current tag status as JSON
            TagStatus tagStatus = tagStatusManager.getTagStatus();
            if (tagStatus != null) {
                Gson gson = GsonHelper.getGson();
                String tagStatusData = gson.toJson(tagStatus);
                startIntent.putExtra("com.talvario.extra.TAG_STATUS", tagStatusData);
            } else {
                CLog.w(TAG, "Starting EXTERNAL_WITH_TAG trip but TagStatus is not available");
            }
        }
        broadcastManager.sendBroadcast(startIntent);

        try {
            ConcurrentUtils.timedAwait(tripStartedSignal, request.logTag, "startTripInternal", 30L, TimeUnit.SECONDS, false);
        } catch (InterruptedException e) {
            CLog.e(request.logTag, "startTripInternal", e);
        }
        broadcastManager.unregisterReceiver(br);
        CLog.i(TAG, "startTripInternal: trip started");
        request.callback.onSuccess();
    }

    /**
     * When no drive is running, success is reported and no stop is sent.
     */
    private void stopTripInternal(ExternalTripRequest request) {
        CLog.i(request.logTag, "stopTripInternal");

        // Don't proceed if we're not in drive
        if (!CmtService.isInDrive()) {
            CLog.w(request.logTag, "No trip is in process");
            request.callback.onSuccess();
            return;
        }

        final CountDownLatch tripStoppedSignal = new CountDownLatch(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvario.action.RECORDING_STATE_CHANGE");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastManager.unregisterReceiver(this);
                RecordingLevel level = intent.getParcelableExtra("com.talvario.extra.RECORDING_STATE_CHANGE_DATA");
                // A level other than LOW is only logged. The latch is still released and the
                // callback still reports success.
                if (level == RecordingLevel.LOW) {
                    CLog.i(request.logTag, "stopTripInternal: trip stopped");
                } else {
                    CLog.e(request.logTag, "stopTripInternal: unexpectedly received trip started");
                }
                tripStoppedSignal.countDown();
            }
        };
        broadcastManager.registerReceiver(br, filter);

        StartStopTuple tuple = StartStopTuple.getStop(DriveStartStopMethod.MANUAL);
        Intent intent = new Intent("com.talvario.action.START_STOP_CHANGE");
        intent.putExtra("com.talvario.extra.START_STOP_CHANGE", tuple);
        broadcastManager.sendBroadcast(intent);

        try {
            ConcurrentUtils.timedAwait(tripStoppedSignal, request.logTag, "stopTripInternal", 30L, TimeUnit.SECONDS, false);
        } catch (InterruptedException e) {
            CLog.e(request.logTag, "stopTripInternal", e);
        }
        request.callback.onSuccess();
    }

    /**
     * The running drive is ended with a MANUAL stop before the new trip starts, so the two never
     * overlap.
     */
    private void stopTripThenStartTrip(ExternalTripRequest request) {
        CLog.i(request.logTag, "stopTripThenStartTrip");

        final CountDownLatch tripStoppedSignal = new CountDownLatch(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvario.action.RECORDING_STATE_CHANGE");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastManager.unregisterReceiver(this);
                RecordingLevel level = intent.getParcelableExtra("com.talvario.extra.RECORDING_STATE_CHANGE_DATA");
                if (level == RecordingLevel.LOW) {
                    CLog.i(request.logTag, "stopTripThenStartTrip: trip stopped");
                } else {
                    CLog.e(request.logTag, "stopTripThenStartTrip: unexpectedly received trip started");
                }
                tripStoppedSignal.countDown();
            }
        };
        broadcastManager.registerReceiver(br, filter);

        StartStopTuple tuple = StartStopTuple.getStop(DriveStartStopMethod.MANUAL);
        Intent intent = new Intent("com.talvario.action.START_STOP_CHANGE");
        intent.putExtra("com.talvario.extra.START_STOP_CHANGE", tuple);
        broadcastManager.sendBroadcast(intent);

        try {
            ConcurrentUtils.timedAwait(tripStoppedSignal, request.logTag, "stopTripThenStartTrip", 30L, TimeUnit.SECONDS, false);
        } catch (InterruptedException e) {
            CLog.e(request.logTag, "stopTripThenStartTrip", e);
        }
        broadcastManager.unregisterReceiver(br);
        startTripInternal(request);
    }

    /**
     * Returns the ExternalTripManager singleton.
     *
     * @param context
     * @return the ExternalTripManager class.
     */

    public synchronized static ExternalTripManager get(Context context) {
        // The init check and the context are used only on the first call. After that, the existing
        // instance is returned unchecked.
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            instance = new ExternalTripManager(context);
        }
        return instance;
    }

    /**
     * Starts a trip for an external drive detector. If a trip is already in progress, it is
     * stopped first and a new trip is started.
     *
     * <p>This method requires an active drive detection type of either
     * {@link DriveDetectorType#EXTERNAL_ONLY} or {@link DriveDetectorType#EXTERNAL_WITH_TAG},
     * set using {@link Configuration}.</p>
     *
     * <p>This function is an asynchronous operation, so the callback should be used for reporting
     * a successful or failed result.</p>
     *
     * @param driveId an optional custom drive ID; requires custom drive IDs to be enabled.
     * @param callback the callback for reporting the operation result.
     *
     * @throws InvalidDriveIdException if providing an invalid driveId string.
     */
    public synchronized void startTrip(String driveId, ExternalTripCallback callback) throws InvalidDriveIdException {
        CLog.i(TAG, "startTrip starting RecordingDrive");

        String errorMessage = null;

        // Both checks run. If both fail, the invalid-ID message wins because it is assigned last.
        // This error is thrown to the caller immediately, while all later failures go to the
        // callback.
        if (driveId != null) {
            if (!configuration.isCustomDriveIdEnabled()) {
                errorMessage = "Custom drive ID not enabled";
            }

            if (!InterruptedDrive.isValidDriveId(driveId)) {
                errorMessage = "Passed invalid driveId " + driveId;
            }

            if (errorMessage != null) {
                CLog.w(TAG, errorMessage);
                throw new InvalidDriveIdException(errorMessage);
            }
        }

        // add() on this unbounded queue never blocks the caller.
        pendingRequests.add(new ExternalTripRequest(true, driveId, callback));
    }

    /**
     * Stops a trip for an external drive detector. If no trip is in progress, the callback
     * reports success.
     *
     * <p>This method requires an active drive detection type of either
     * {@link DriveDetectorType#EXTERNAL_ONLY} or {@link DriveDetectorType#EXTERNAL_WITH_TAG},
     * set using {@link Configuration}.</p>
     *
     * <p>This function is an asynchronous operation, so the callback should be used for reporting
     * a successful or failed result.</p>
     *
     * @param callback the callback for reporting the operation result.
     */
    public synchronized void stopTrip(ExternalTripCallback callback) {
        CLog.i(TAG, "stopTrip");
        // NOTE: There is no check to confirm user is authenticated

        pendingRequests.add(new ExternalTripRequest(false, null, callback));
    }

    /**
     * Pushes a string of json trip notes to the filter engine as
     * "external_note_many".
     *
     * @param json the JSON note.
     */
    public void writeTripNoteMany(String json) {
        String type = "external_note_many";
        writeJson(type, json);
    }

    /**
     * Pushes a string of json trip notes to the filter engine as
     * "external_note_single".
     *
     * @param json the JSON note.
     */
    public void writeTripNoteSingle(String json) {
        String type = "external_note_single";
        writeJson(type, json);
    }
}
