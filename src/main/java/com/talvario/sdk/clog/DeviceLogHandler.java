package com.talvario.sdk.clog;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;

import com.talvario.sdk.CLog;
import com.talvario.sdk.Clock;
import com.talvario.sdk.WorkEnqueuer;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The DeviceLogHandler class handles command messages for the CLogger.
 */
public class DeviceLogHandler extends Handler implements WorkEnqueuer {

    /** Message commands */
    public static final int MSG_INIT = 1;
    public static final int MSG_ROTATE = 2;
    public static final int MSG_LOG_ENTRY = 3;
    public static final int MSG_FORCE_FLUSH = 4;
    public static final int MSG_UPLOAD_NOW = 5;

    /** Flush the writer this many milliseconds after the last log entry */
    private static  long flushDelayMs = 30000L;

    private boolean flushScheduled = false;
    private boolean rotateScheduled = false;

    private LogWriter logWriter;
    private WorkManager workManager;
    private SharedPreferences prefs;
    private EnqueuedWorkRequest lastUploadLogsWorkRequest;

    /** Maximum log age before rotation; 0 disables age-based rotation. */
    private static long maxLogAgeMs;

    protected boolean mIsInitialized = false;

    /** Log entries that arrive before the LogWriter is initialized */
    private final List<LogEntry> pendingEntries = new ArrayList<>();

    /**
     * Messages run one at a time on this looper. The default FileCLogWriter is created during
     * MSG_INIT and rejects calls from any other thread, so every writer call must go through this
     * handler.
     */
    public DeviceLogHandler(Looper looper) {
        super(looper);
    }

    /**
     * Initializes the log writer to either continue or start a new format.
     */
    private void initialize(CLogEnv env) {
        prefs = env.prefs;
        workManager = env.workManager;
        maxLogAgeMs = env.maxLogAgeMs;

        // Seeds the rotate time on first run. Otherwise needsRotation would measure age from the
        // default of 0 and rotate at once.
        if (!prefs.contains("com.talvario.drivewell.service.CLOG_LAST_ROTATE_TIME")) {
            saveRotateTime(Clock.now());
        }

        LogFormat format = env.logFormat;
        // Only preferences are updated here. The actual rotation waits until a writer exists,
        // below.
        boolean logRotated = checkFormatChange(format);

        // use the provided log writer, or create the default file writer
        if (env.logWriter == null) {
            logWriter = new FileCLogWriter(env.logDir, env.uploadDir, prefs, format, env.deviceInfo);
        }else {
            logWriter = env.logWriter;
        }

        // if log format changed, rotate any previous log files of different format
        if (logRotated) {
            // Compresses any leftover file written in the old format and moves it for upload, so
            // the new format starts in a fresh file.
            logWriter.finalizeRotation();
        }
    }

    /**
     * Stores the last rotation time.
     */
    private void saveRotateTime(long rotateTime) {
        prefs.edit().putLong("com.talvario.drivewell.service.CLOG_LAST_ROTATE_TIME", rotateTime).apply();
    }

    /**
     * Determine whether the log format changed.
     *
     * @return true if the format changed
     */
    private boolean checkFormatChange(LogFormat format) {
        boolean rotated = false;

        // clog_file_index_key tells an upgrade apart from a fresh install. FileCLogWriter stores
        // that key when it opens its first file.
        if(!prefs.contains("LAST_LOG_FORMAT")) {
            if(!prefs.contains("clog_file_index_key")) {
                // Fresh install, not upgrading.  In this case there can't be any old logs.
                CLog.i("DeviceLogHandler", "format change: new install logFormat=" + format);
                prefs.edit().putString("LAST_LOG_FORMAT", format.name()).apply();
                return false;

            } else {
                // An upgrade.  The prev format must have been RAW.
                CLog.i("DeviceLogHandler", "format change: upgrade logFormat=" + format);
                prefs.edit().putString("LAST_LOG_FORMAT", LogFormat.RAW.name()).apply();
            }
        }

        // An unknown stored name loads as null. format.equals(null) is false, so it counts as a
        // change and forces a rotation.
        LogFormat previouslyLoggedFormat = loadLastFormat();
        if(!format.equals(previouslyLoggedFormat)) {
            CLog.i("DeviceLogHandler", "format change: " + previouslyLoggedFormat + " -> " + format);
            rotated = true;
            prefs.edit().putString("LAST_LOG_FORMAT", format.name()).apply();
        } else {
            CLog.v("DeviceLogHandler", "format unchanged: " + format);
        }
        return rotated;
    }

    LogFormat loadLastFormat() {
        String name = prefs.getString("LAST_LOG_FORMAT", null);
        LogFormat lastLogFormat = null;
        if(name != null) {
            try {
                lastLogFormat = LogFormat.valueOf(name);
            } catch (Exception ex) {
                // silently ignore
            }
        }
        return lastLogFormat;
    }


    /**
     * Enqueues a Work request to upload waiting compressed logs.
     */
    private void scheduleUpload() {
        // The upload runs only with a connected network. Retries back off exponentially, starting
        // at 30 seconds.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest uploadDeviceLogWork = new OneTimeWorkRequest.Builder(UploadDeviceLogsWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build();

        // don't start 2 concurrent uploaders.  If one is pending, the new one is discarded.
        Operation enqueuedOperation = workManager.enqueueUniqueWork(UploadDeviceLogsWorker.UPLOAD_DEVICE_LOGS_COMMAND, ExistingWorkPolicy.KEEP, uploadDeviceLogWork);

        // Kept so getLastWorkRequest can report the latest enqueue.
        lastUploadLogsWorkRequest = new EnqueuedWorkRequest(uploadDeviceLogWork.getId(), enqueuedOperation );

        CLog.i("DeviceLogHandler", "scheduleUpload: scheduled clog upload");
    }

    /**
     * True only when age rotation is enabled and the age limit has been passed. For example, a
     * limit of 3,600,000 ms and a last rotation 4,000,000 ms ago gives true.
     */
    boolean needsRotation() {
        if (maxLogAgeMs > 0) {
            // rotation driven by age
            long timeSinceLastRotate = Clock.now() - prefs.getLong("com.talvario.drivewell.service.CLOG_LAST_ROTATE_TIME", 0);
            if (timeSinceLastRotate > maxLogAgeMs) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the LogFormat specified when the CLogger was initialized.
     *
     * @return the log format
     */
    public LogFormat getActiveLogFormat() {
        // Valid only after MSG_INIT; before that logWriter is null.
        return logWriter.getFormat();
    }

    @Override
    public EnqueuedWorkRequest getLastWorkRequest() {
        return lastUploadLogsWorkRequest;
    }

    /**
     * DeviceLogHandler:
     * Processes the message  queue, supporting initialization, rotation, flush, upload and new entries.
     *
     * @param msg The message to handle
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                // A second MSG_INIT throws. The check uses logWriter, not mIsInitialized.
                if(logWriter != null) {
                    throw new RuntimeException("DeviceLogHandler cannot initialize more than once");
                }
                initialize((CLogEnv)msg.obj);
                mIsInitialized = true;
                break;
            case MSG_ROTATE: {
                if(logWriter == null) {
                    throw new RuntimeException("DeviceLogHandler cannot rotate before initialization");
                }

                // Rotation flushes and closes the writer. Queued rotates are therefore duplicates
                // and queued flushes are redundant, so both are dropped.
                removeMessages(MSG_ROTATE);
                rotateScheduled = false;

                removeMessages(MSG_FORCE_FLUSH);
                flushScheduled = false;
                // msg.obj may carry a CountDownLatch so a caller can wait for rotation. It is
                // counted down even when rotate throws.
                CountDownLatch latch = (CountDownLatch) msg.obj;
                // Saved before rotating, so a failed rotate still resets the age timer.
                saveRotateTime(Clock.now());
                try {
                    logWriter.rotate();
                } catch (IOException e) {
                    Log.e("DeviceLogHandler", "Exception in rotate " + e.getMessage());
                }
                if (latch != null) {
                    latch.countDown();
                }
                break;
            }
            case MSG_LOG_ENTRY: {
                LogEntry entry = (LogEntry)msg.obj;
                if(entry == null) {
                    throw new RuntimeException("DeviceLogHandler missing log entry in message");
                }
                if(logWriter == null) {
                    // Entries that arrive before init are held here. They are written in order
                    // ahead of the first entry that arrives after init.
                    pendingEntries.add(entry);
                } else {
                    if (!pendingEntries.isEmpty()) {
                        for (LogEntry pe : pendingEntries) {
                            logWriter.write2(pe);
                        }
                        pendingEntries.clear();
                    }

                    logWriter.write2(entry);
                    // Rotation takes precedence over flushing. rotateScheduled keeps a burst of
                    // entries from queueing several rotates until MSG_ROTATE clears it.
                    if (needsRotation () || logWriter.needsRotation()) {
                        if(!rotateScheduled) {
                            rotateScheduled = true;
                            sendEmptyMessage(MSG_ROTATE);
                        }
                    } else {
                        // Don't schedule a FlushTask if one is already scheduled.
                        if (!flushScheduled) {
                            // Throttle on time, not number of entries.
                            // Errors are flushed immediately.
                            if (entry.level == CLogLevel.ERROR) {
                                // flushScheduled is set only for errors, so later entries queue no
                                // further flush until MSG_FORCE_FLUSH clears it.
                                flushScheduled = true;
                                sendEmptyMessage(MSG_FORCE_FLUSH);
                            } else {
                                // Otherwise use a last-message-timestamp strategy, to batch up a burst of messages.
                                // Clear out any previous flush tasks that may have been scheduled.
                                removeMessages(MSG_FORCE_FLUSH);
                                // Each non-error entry restarts the 30 s delay. Entries less than
                                // 30 s apart keep postponing the flush.
                                sendEmptyMessageDelayed(MSG_FORCE_FLUSH, flushDelayMs);
                            }
                        }
                    }
                }
                break;
            }
            case MSG_FORCE_FLUSH:
                // Cleared before flushing, so a new flush can be scheduled even if this one fails.
                flushScheduled = false;
                if(logWriter == null) {
                    throw new RuntimeException("DeviceLogHandler cannot flush before initialization");
                }
                try {
                    logWriter.flush();
                } catch (IOException e) {
                    Log.e("DeviceLogHandler", "IOException in flush " + e.getMessage());
                }
                break;
            case MSG_UPLOAD_NOW:
                if(logWriter == null) {
                    throw new RuntimeException("DeviceLogHandler cannot upload before initialization");
                }
                scheduleUpload();
                break;
            default:
                // An unknown command throws on the looper thread.
                throw new RuntimeException("DeviceLogHandler unhandled message " + msg.what);
        }
    }


    public boolean isInitialized() {
        return mIsInitialized;
    }

}
