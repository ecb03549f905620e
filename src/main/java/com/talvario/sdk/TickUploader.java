/*
 * Serialises tick-file work for trips onto one background handler thread, then uploads the closed
 * files and schedules retries through WorkManager. Public entry points such as onTripStart,
 * onTripStop, rotate, sync and uploadInterruptedTrip only post a Message, and UploadHandler runs
 * them one at a time in posting order. The handler's tripRecording flag is set by START_TRIP and
 * cleared by END_TRIP, and while it is set ROTATE leaves the current file open. Each path that
 * needs upload ends in syncNow, which uploads, records a network tuple and, when allowed,
 * schedules a TickUploadWorker if anything is still pending.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.work.BackoffPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;

import com.talvario.sdk.internal.tickuploader.SensorEngineTickFileUploadManagerWrapper;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;
import com.talvario.sdk.internal.types.FilterEngineException;
import com.talvario.sdk.tuple.BatteryTuple;
import com.talvario.sdk.tuple.NetworkActivityTuple;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.util.ConcurrentUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * This class performs operations related to uploading of filter engine ticks to the server.
 */
class TickUploader {

    /**
     * Message codes read back in UploadHandler.handleMessage; each must stay distinct, since
     * handleMessage switches on the value.
     */
    static final int ROTATE = 1000;
    static final int END_TRIP = 1001;
    static final int SYNC = 1002;
    static final int START_TRIP = 1003;
    static final int INTERRUPTED_TRIP = 1004;
    static final String TAG = "TickUploader";

    private final CoreEnv coreEnv;

    private final TickStore tickStore;
    /**
     * Created lazily by getHandler under handlerLock, so it is not final.
     */
    private UploadHandler handler;
    private final Object handlerLock = new Object();
    private final SensorEngineTickFileUploadManagerWrapper tickFileUploader;

    /**
     * Process-wide instance shared by both get overloads and replaceable through set.
     */
    private static TickUploader instance;

    @SuppressLint("UnsafeOptInUsageWarning")
    TickUploader(CoreEnv coreEnv, SensorEngineTickFileUploadManagerWrapper tickFileUploader) {
        this.coreEnv = coreEnv;
        this.tickStore = TickStore.create(coreEnv);
        this.tickFileUploader = tickFileUploader;
    }

    /**
     * Replaces the shared instance; later get calls return it and ignore their arguments until it
     * is set again.
     */
    static synchronized void set(TickUploader tickUploader) {
        instance = tickUploader;
    }

    /**
     * Builds the instance on first call with a DefaultCoreEnv around the context; once an instance
     * exists, the context passed here is not used.
     */
    static synchronized TickUploader get(Context context) {
        if (instance == null) {
            instance = new TickUploader(new DefaultCoreEnv(context), SdkComponentImpl.getInstance().getTickFileUploader());
        }
        return instance;
    }

    /**
     * Same lazy creation as the Context overload, but with the given CoreEnv; an existing instance
     * wins over the argument.
     */
    static synchronized TickUploader get(CoreEnv coreEnv) {
        if (instance == null) {
            instance = new TickUploader(coreEnv, SdkComponentImpl.getInstance().getTickFileUploader());
        }
        return instance;
    }

    /**
     * Carries both values of a trip stop in the single Message.obj slot; handleMessage casts obj
     * back to this type for END_TRIP.
     */
    private static class TripEndRequest {

        final StartStopTuple tuple;
        final TickUploadCallback callback;

        TripEndRequest(StartStopTuple tuple, TickUploadCallback callback) {
            this.tuple = tuple;
            this.callback = callback;
        }
    }

    /**
     * Call this method whenever a trip has started.
     *
     */
    void onTripStart() {
        // On the handler thread this sets tripRecording and closes the current file, so later
        // ROTATE messages stop closing files until END_TRIP.
        getHandler().sendEmptyMessage(START_TRIP);
    }

    /**
     * Call this method when a trip stops. The trip end processing is done on the handler thread, see
     * {link #handleTripEnd(TripEndRequest)}.
     */
    void onTripStop(StartStopTuple tuple, TickUploadCallback callback) {
        // Message.obtain takes a pooled message; the handler reads what and obj, so both must be
        // set before sending.
        Message msg = Message.obtain();
        msg.what = END_TRIP;
        msg.obj = new TripEndRequest(tuple, callback);
        getHandler().sendMessage(msg);
    }

    /**
     * Closes the current tick file unless a trip is recording, then syncs.
     */
    protected void rotate(TickUploadCallback callback, boolean reschedule) {
        // Checked up front because the next line and, later, syncNow on the handler thread both
        // dereference the callback.
        if (callback == null) {
            throw new IllegalArgumentException("rotate called with null callback");
        }
        CLog.d(TAG, callback.id + " rotate");
        Message msg = Message.obtain();
        msg.what = ROTATE;
        // Booleans travel as ints: reschedule true gives arg1 = 1, and handleMessage decodes it
        // with msg.arg1 == 1.
        msg.arg1 = reschedule ? 1 : 0;
        msg.obj = callback;
        getHandler().sendMessage(msg);

    }

    /**
     * Sync that neither schedules a retry worker nor uploads device logs.
     */
    protected void sync(TickUploadCallback callback) {
        CLog.d(TAG, callback.id + " sync");
        sync(callback, false, false);
    }

    protected void sync(TickUploadCallback callback, boolean reschedule, boolean sendLogs) {
        CLog.d(TAG, callback.id + " sync");
        Message msg = Message.obtain();
        msg.what = SYNC;
        msg.arg1 = reschedule ? 1 : 0;
        // arg2 carries sendLogs with the same 1/0 encoding as arg1.
        msg.arg2 = sendLogs ? 1 : 0;
        msg.obj = callback;
        getHandler().sendMessage(msg);
    }

    void uploadInterruptedTrip(String tripKey) {
        Message msg = Message.obtain();
        msg.what = INTERRUPTED_TRIP;
        // The key is later used as the commit key for the closed file in handleInterruptedTrip.
        msg.obj = tripKey;
        getHandler().sendMessage(msg);
    }

    /**
     * Finish the trip end processing. This is the callback for {link #onTripStop(StartStopTuple, TickUploadCallback)}.
     * @param end The trip tuple and the callback to notify when finished
     */
    private void handleTripEnd(TripEndRequest end) {
        StartStopTuple tuple = end.tuple;
        TickUploadCallback callback = end.callback;
        // closes the current tick file
        String closedFile = closeFile();
        CLog.v(TAG, "closeFile " + closedFile);
        if (tuple.isPhantom()) {
            CLog.i(TAG, "Postponing upload of phantom " + tuple);
            // Do not upload data and do not attempt to send notification
            callback.finished(false);
        } else {
            // A battery reading is recorded at trip end, before the file is committed and synced.
            BatteryTuple battery = BatteryMonitor.get(coreEnv.getContext()).getBatteryTuple();
            coreEnv.getTupleWriter().record(battery);

            String driveId = tuple.getDriveId();
            // requireNonNull throws NullPointerException on the handler thread if the tuple has no
            // drive id, so nothing is committed or synced.
            tickStore.commitFile(closedFile, Objects.requireNonNull(driveId));
            // Posts a new SYNC message instead of calling syncNow directly, so the upload runs
            // after this message finishes, with retry scheduling and log upload both on.
            sync(callback, true, true);
        }
    }

    /**
     * Unlike handleTripEnd, this does not sync right away; it commits the file under the given id
     * and leaves the upload to a WorkManager job.
     */
    private void handleInterruptedTrip(String tripId) {
        // closes the current tick file
        String closedFile = closeFile();
        CLog.i(TAG, "onInterruptedTrip: closeFile " + closedFile);
        tickStore.commitFile(closedFile, tripId);
        scheduleTickUpload("TickUploader-onInterruptedTrip");
    }

    /**
     * Returns the name the uploader reports for the closed file; any exception becomes a
     * FilterEngineException, which leaves this method unchecked and propagates out of the calling
     * handler message.
     */
    private String closeFile() {
        try {
            return tickFileUploader.rotate();
        } catch (Exception e) {
            CLog.e(TAG, "exception thrown when trying to close filterengine file: " + e.getMessage());
            throw new FilterEngineException(e);
        }
    }

    UploadHandler getHandler() {
        // The lock ensures only one handler thread is ever created, even when several callers
        // reach this method at once.
        synchronized (handlerLock) {
            if (handler == null) {
                CLog.v(TAG, "creating handler");
                ConcurrentUtils.MonitoredHandlerThread thread = new ConcurrentUtils.MonitoredHandlerThread("CmtTickUploader", true);
                thread.start();
                // All messages go to this one looper, so they run one at a time in the order they
                // were sent.
                handler = new UploadHandler(thread.getLooper());
            }
            return handler;
        }
    }

    /**
     * Enqueues a TickUploadWorker whose unique name and network constraint follow the wifi-only
     * setting, with exponential backoff starting at 30 seconds. With ExistingWorkPolicy.KEEP the
     * new request only runs if no unfinished work already holds that name. The returned value
     * pairs this request's id with the enqueue Operation.
     */
    @Keep
    EnqueuedWorkRequest scheduleTickUpload(String reason) {
        final WorkManager workManager = WorkManager.getInstance(coreEnv.getContext());

        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(TickUploadWorker.class);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        String groupName;
        if (coreEnv.getConfiguration().isUploadOnWifiOnly()) {
            groupName = "TickUploader-UNMETERED";
            constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED);
        } else {
            groupName = "TickUploader-CONNECTED";
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        }
        // The cast back to OneTimeWorkRequest.Builder is needed so setBackoffCriteria can be
        // chained after addTag.
        requestBuilder = ((OneTimeWorkRequest.Builder) requestBuilder.addTag(groupName)).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS);

        CLog.i(TAG, "schedule, trigger=" + reason + " tag=" + groupName);

        requestBuilder.setConstraints(constraintsBuilder.build());
        OneTimeWorkRequest work = (OneTimeWorkRequest) requestBuilder.build();
        Operation operation = workManager.enqueueUniqueWork(
            groupName,
            ExistingWorkPolicy.KEEP,
            work);

        return new EnqueuedWorkRequest(work.getId(), operation);
    }

    /**
     * Stop any scheduled upload of tick files that aren't already running.
     */
    @Keep
    void cancelTickUpload(String reason) {
        final WorkManager workManager = WorkManager.getInstance(coreEnv.getContext());
        CLog.i(TAG, "cancelling any existing Worker, trigger=" + reason);
        // Both names are cancelled because work may have been scheduled under either one,
        // depending on the wifi-only setting at the time it was scheduled.
        workManager.cancelUniqueWork("TickUploader-UNMETERED");
        workManager.cancelUniqueWork("TickUploader-CONNECTED");
    }

    /**
     * Runs on the handler thread. Every path calls callback.finished once, with true meaning work
     * is still pending. Unauthenticated gives false with no retry. No network gives true, plus a
     * scheduled worker if reschedule is set. Otherwise the result is true when the upload or the
     * notifications did not complete. Example: uploaded = true and notificationsSent = false give
     * needsReschedule = true, so finished(true).
     */
    void syncNow(boolean reschedule, boolean sendLogs, TickUploadCallback callback) {
        boolean needsReschedule = false;

        if (!coreEnv.getUserManager().isAuthenticated()) {
            callback.finished(false);
            return;
        }

        CLog.d(TAG, callback.id + " syncNow start");

        if (!coreEnv.getConnectionManager().isNetworkAvailable()) {
            // Only the log message differs between these branches; both defer in the same way.
            if (coreEnv.getConfiguration().isUploadOnWifiOnly() && !coreEnv.getConnectionManager().isWiFiConnected()) {
                CLog.i(TAG, callback.id + " deferring ticks upload because upload via wifi only is set to true and there is no wifi available");
            } else {
                CLog.i(TAG, callback.id + " deferring ticks upload because no network is available");
            }
            if (reschedule) {
                CLog.v(TAG, "scheduling trip upload");
                scheduleTickUpload("TickUploader-syncNow");
            }
            callback.finished(true);
            return;
        }

        boolean uploaded = tickFileUploader.upload();

        boolean notificationsSent = false;
        if (uploaded) {
            // if all ticks are uploaded then try sending notifications
            notificationsSent = tickStore.notifyDataUpload();
            if (notificationsSent) {
                tickStore.announceUploadedDrives();
            }
        }

        NetworkActivityTuple networkActivityTuple = NetworkActivityTuple.getTuple();
        if (networkActivityTuple == null) {
            CLog.d(TAG, callback.id + " NetworkActivityTuple was null");
        }
        // The network activity tuple is recorded whatever the upload outcome.
        coreEnv.getTupleWriter().record(networkActivityTuple);

        if (!uploaded || !notificationsSent) {
            needsReschedule = true;
        }

        CLog.i(TAG, callback.id + " sync ended needsReschedule=" + needsReschedule + " pendingUploads=" + !uploaded + " pendingNotifications=" + !notificationsSent);

        // reschedule work if necessary and allowed
        if (needsReschedule) {
            if (reschedule) {
                CLog.v(TAG, "scheduling trip upload");
                scheduleTickUpload("TickUploader-syncNow");
            }
        }

        // Log upload is reached only when a network was available; the deferral path returns
        // earlier.
        if (sendLogs) {
            CLog.v(TAG, "uploading device logs");
            CLog.scheduleUpload();
        }

        callback.finished(needsReschedule);
    }

    private class UploadHandler extends ConcurrentUtils.MonitoredHandler {

        /**
         * Read and written only inside handleMessage on the handler thread, so it needs no lock.
         */
        private boolean tripRecording = false;

        UploadHandler(Looper loopy) {
            super("CmtTickUploader", loopy);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ROTATE:
                    setEvent("ROTATE");
                    // During a trip the open file is kept, but the sync still runs below.
                    if (tripRecording) {
                        CLog.w(TAG, "Skipping rotate while recording trip");
                    } else {
                        String closedFile = closeFile();
                        CLog.i(TAG, "Rotated ticks now, file=" + closedFile);
                    }
                    // ROTATE always passes sendLogs as false, whatever the caller wanted for logs.
                    syncNow(msg.arg1 == 1, false, (TickUploadCallback) msg.obj);
                    break;
                case END_TRIP:
                    setEvent("END_TRIP");
                    // Cleared before trip-end processing, so a later ROTATE may close files again
                    // even if handleTripEnd throws.
                    tripRecording = false;
                    handleTripEnd((TripEndRequest)msg.obj);
                    break;
                case SYNC:
                    setEvent("SYNC");
                    syncNow(msg.arg1 == 1, msg.arg2 == 1, (TickUploadCallback) msg.obj);
                    break;
                case START_TRIP:
                    setEvent("START_TRIP");
                    tripRecording = true;
                    String closedFile = closeFile();
                    CLog.i(TAG, "Rotated ticks at trip start, file=" + closedFile);
                    break;
                case INTERRUPTED_TRIP:
                    setEvent("INTERRUPTED_TRIP");
                    // This path leaves tripRecording unchanged.
                    handleInterruptedTrip((String)msg.obj);
                    break;
                default:
                    CLog.w(TAG, "Message type " + msg);
                    break;
            }
        }
    }
}
