/*
 * Static logging front end for the SDK. INFO, WARN and ERROR calls pass through writeToLog, which
 * runs tag, key and message through VeracodeKt.stripCrlf, shortens the tag, echoes to logcat when
 * the level or verbose flag calls for it, and posts a LogEntry to a DeviceLogHandler running on
 * its own HandlerThread. Debug and verbose calls go to logWithSource instead. initialize reads a
 * ship interval and device details into a CLogEnv and calls start, which stores the handler and
 * secrets provider, sends the environment to the handler and registers a remote upload action;
 * reset clears this state so start can run again.
 */
package com.talvario.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.work.WorkManager;

import com.talvario.sdk.clog.CLogEnv;
import com.talvario.sdk.clog.CLogLevel;
import com.talvario.sdk.clog.DeviceInfo;
import com.talvario.sdk.clog.DeviceLogHandler;
import com.talvario.sdk.clog.LogEntry;
import com.talvario.sdk.cms.VeracodeKt;
import com.talvario.sdk.internal.types.EventSource;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.util.DebugUtils;
import com.talvario.sdk.util.Sp;
import com.talvario.sdk.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * API to interact with the logger implementation.
 */
public class CLog {

    private static final String TAG = "CLog";

    /**
     * Last value logged per key, keyed by buildKey(tag, key). di reads it to tell repeats from
     * changes, and any write with a non-null key removes the entry; being a ConcurrentHashMap, it
     * is read and written outside the class lock.
     */
    private static final Map<String, String> lastMessages = new ConcurrentHashMap<>();
    /**
     * Created lazily by getHandler on a DeviceLogWriter HandlerThread, or replaced by start; reset
     * quits its looper and sets it back to null.
     */
    private static DeviceLogHandler handler;
    /**
     * Set by start; while true, both initialize and start return at once, until reset clears it.
     */
    private static boolean initialized;
    private static SecretsProvider secretsProvider;
    /**
     * Null means unset; start turns null into false, and every reader treats null as false. When
     * true, INFO lines and event details also reach logcat.
     */
    private static Boolean verboseLogcat = null;

    // debug and verbose messages are dropped
    private static void logWithSource(CLogLevel level, String tag, String msg, EventSource eventSource) {
    }

    public static void e(String tag, String msg) {
        writeToLog(CLogLevel.ERROR, tag, null, msg, null, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        writeToLog(CLogLevel.ERROR, tag, null, msg, t, null);
    }

    public static void e(String tag, String msg, EventSource eventSource) {
        writeToLog(CLogLevel.ERROR, tag, null, msg, null, eventSource);
    }

    public static void e(String tag, String msg, Throwable t, EventSource eventSource) {
        writeToLog(CLogLevel.ERROR, tag, null, msg, t, eventSource);
    }

    public static void w(String tag, String msg, EventSource eventSource) {
        writeToLog(CLogLevel.WARN, tag, null, msg, null, eventSource);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void i(String tag, String msg, EventSource eventSource) {
        i(tag, null, msg, eventSource);
    }

    public static void i(String tag, String msg) {
        i(tag, null, msg, null);
    }

    public static void i(String tag, String key, String msg, EventSource eventSource) {
        writeToLog(CLogLevel.INFO, tag, key, msg, null, eventSource);
    }

    public static void di(String tag, String key, String value) {
        di(tag, key, value, null);
    }

    /**
     * Unlike di, this always logs at INFO and forgets the remembered value, so the next di for the
     * same key logs at INFO even if the value is unchanged.
     */
    public static void i(String tag, String key, String value) {
        String kTag = buildKey(tag, key);
        lastMessages.remove(kTag);
        CLog.i(tag, key + ": " + value);
    }

    /**
     * Debug output must go to logWithSource rather than writeToLog, which rejects DEBUG and
     * VERBOSE with IllegalArgumentException.
     */
    public static void d(String tag, String msg) {
        logWithSource(CLogLevel.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, EventSource eventSource) {
        logWithSource(CLogLevel.DEBUG, tag, msg, eventSource);
    }

    public static void v(String tag, String msg) {
        logWithSource(CLogLevel.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, EventSource eventSource) {
        logWithSource(CLogLevel.VERBOSE, tag, msg, eventSource);
    }

    static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        // Ship interval comes from the preference clog_time_before_ship_msecs, with six hours
        // given as the default both as a long (TimeUnit.HOURS.toMillis(6) is 21600000) and in
        // string form.
        long msTimeBeforeShip = Sp.getPreferenceAsLong(Sp.get(context),
                TimeUnit.HOURS.toMillis(6),
                "clog_time_before_ship_msecs",
                "21600000");

        CoreEnv env = new DefaultCoreEnv(context);

        DeviceInfo deviceInfo = new DeviceInfo(
                android.os.Process.myPid(),
                Build.VERSION.RELEASE,
                "" + Build.VERSION.SDK_INT,
                "android",
                env.getConfiguration().getDeviceID(),
                env.getConfiguration().getAppVersion(),
                env.getConfiguration().getSdkVersion());

        // getDir opens or creates the app-private directories logs and logs-upload, with mode 0
        // meaning private to the app.
        CLogEnv logEnv = new CLogEnv(
                context.getDir("logs", 0),
                context.getDir("logs-upload", 0),
                env.getPersistedSp(),
                env.getInternalConfiguration().getRequestedDeviceLogFormat(),
                deviceInfo,
                msTimeBeforeShip,
                WorkManager.getInstance(context));

        // initialize holds the class lock here, so getHandler creates at most one HandlerThread
        // and start always receives a non-null handler.
        CLog.start(logEnv, CLog.getHandler(), RemoteActionDispatcher.get(new DefaultCoreEnv(context)), SdkComponentImpl.getInstance().getSecretsProvider());
    }

    static synchronized void start(final CLogEnv logEnv, DeviceLogHandler logHandler, RemoteActionDispatcher remoteActionDispatcher, SecretsProvider secretsProvider) {

        if (initialized) {
            return;
        }
        CLog.handler = logHandler;
        CLog.secretsProvider = secretsProvider;

        if (verboseLogcat == null) {
            verboseLogcat = Boolean.FALSE;
        }

        // The environment is sent as message 1 only while the handler reports itself
        // uninitialized, so starting again on a handler that already has it does not resend it.
        if (!handler.isInitialized()) {
            // don't do this on remount
            Message m = Message.obtain();
            m.what = 1;
            m.obj = logEnv;
            handler.sendMessage(m);
        }
        initialized = true;

        // A server-sent upload_device_logs action calls rotate(true), which rotates the current
        // log and then schedules an upload.
        remoteActionDispatcher.registerCallback("upload_device_logs", new RemoteActionCallback() {

            @Override
            public void onAction(RemoteAction action) {
                rotate(true);
            }

        });

    }

    /**
     * Only the part of the tag before the first hyphen is used, so tags Scan-1 and Scan-2 with key
     * state both map to Scan-state and share one remembered value; a tag with no hyphen is used
     * whole.
     */
    private static String buildKey(String tag, String key) {
        String correctedTag = tag.split("-")[0];
        return correctedTag + "-" + key;
    }

    /**
     * A value that differs from the one remembered for this key is stored and logged at INFO; an
     * identical repeat goes to d and leaves the stored value alone. Example: di(T, "rssi", "5")
     * twice gives one INFO line, then a debug call. A null value throws NullPointerException at
     * equals.
     */
    public static void di(String tag, String key, String value, EventSource eventSource) {
        String kTag = buildKey(tag, key);
        if (value.equals(lastMessages.get(kTag))) {
            d(tag, key + ": " + value, eventSource);
        } else {
            lastMessages.put(kTag, value);
            i(tag, key + ": " + value, eventSource);
        }
    }

    private static void writeToLog(CLogLevel level,
                                   final String tag,
                                   final String key,
                                   final String msg,
                                   final Throwable t,
                                   EventSource eventSource) {

        // Level, tag and message are checked by DebugUtils.checkForNullArguments; key, throwable
        // and event source may be null.
        DebugUtils.checkForNullArguments(level, tag, msg);
        // Every caller in this class passes INFO, WARN or ERROR.
        if (level == CLogLevel.DEBUG || level == CLogLevel.VERBOSE) {
            throw new IllegalArgumentException(
                    String.format("Unacceptable log level: %1$s.  writeToLog can only be called at INFO level or above", level));
        }

        // === prep for logging here ===

        // limit tag strings to 23 characters when writing to logcat
        String tagAscii = StringUtils.getShortenedString(VeracodeKt.stripCrlf(tag), 23);
        String msgAscii = VeracodeKt.stripCrlf(msg);
        String keyAscii = VeracodeKt.stripCrlf(key);

        if (tagAscii == null) {
            throw new IllegalArgumentException("tag cannot be null");
        }

        long now = Clock.now();

        Handler curHandler;
        boolean curLogcat;
        Long userId = null;

        // Handler, user ID and logcat flag are read together under the class lock that start and
        // reset also take, so one entry never mixes state from before and after a reset. If reset
        // has cleared the handler, getHandler starts a new one here.
        synchronized (CLog.class) {
            curHandler = getHandler();
            if(secretsProvider != null) {
                userId = secretsProvider.getUserID();
            }
            if (verboseLogcat != null) {
                curLogcat = verboseLogcat;
            } else {
                curLogcat = false;
            }
        }

        // A keyed write forgets the di value for that key, so the next di on it logs at INFO
        // again.
        if (keyAscii != null) {
            String kTag = buildKey(tag, key);
            lastMessages.remove(kTag);
        }

        String threadTag = threadTag();
        String stackTrace = "";
        String eventDetails = "";
        if (t != null) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            stackTrace = "stack=" + sw.toString();
        }

        // Event details are built only in verbose mode because they are used only in the logcat
        // line below.
        if (eventSource != null && curLogcat) {
            eventDetails = "event: " + eventSource.toJsonEntryEvent().toString();
        }

        // INFO reaches logcat only in verbose mode, while WARN and ERROR always do; with verbose
        // off, an i() call goes only to the device log and an e() call goes to both.
        if (curLogcat || level != CLogLevel.INFO) {
            String fullMsg = StringUtils.join(" ", new String[]{threadTag, msgAscii, eventDetails, stackTrace});

            switch (level) {
                case INFO:
                    Log.i(tagAscii, fullMsg);
                    break;
                case ERROR:
                    Log.e(tagAscii, fullMsg);
                    break;
                case WARN:
                    Log.w(tagAscii, fullMsg);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled log level: " + level);
            }
        }


        // === send it to the thread ===
        Message logMsg = Message.obtain();
        logMsg.what = 3;
        logMsg.obj = new LogEntry(now, userId, Thread.currentThread().getId(), level, tagAscii, msgAscii, eventSource, null, Thread.currentThread().getStackTrace(), t);
        curHandler.sendMessage(logMsg);
    }

    private static String threadTag() {
        return "(" + Thread.currentThread().getId() + ")";
    }

    /**
     * Not synchronized itself; initialize and writeToLog both hold the class lock when calling it,
     * so two threads cannot each start a HandlerThread through those paths.
     */
    private static DeviceLogHandler getHandler() {
        if (handler == null) {
            v(TAG, "creating handler");
            HandlerThread loggerThread = new HandlerThread("DeviceLogWriter");
            loggerThread.start();
            handler = new DeviceLogHandler(loggerThread.getLooper());
        }
        return handler;
    }

    /**
     * Resets the logger so that it can be started again.
     */
    synchronized static void reset() {
        initialized = false;
        secretsProvider = null;
        lastMessages.clear();
        // Quitting the looper stops the DeviceLogWriter thread, and the next getHandler call
        // starts a fresh one.
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
        verboseLogcat = null;
    }

    /**
     * Enables or disables verbose logcat output.
     */
    protected synchronized static void enableVerboseLogcat(boolean enable) {
        verboseLogcat = enable;
    }

    /**
     * Copies the flag under the lock and returns false when it was never set, as before start or
     * after reset.
     */
    protected static boolean isLogcatVerbose() {
        Boolean iVerboseLogcat = null;
        synchronized (CLog.class) {
            if (verboseLogcat != null) {
                iVerboseLogcat = verboseLogcat;
            }
        }
        boolean curLogcat = false;
        if (iVerboseLogcat != null) {
            curLogcat = iVerboseLogcat;
        }
        return curLogcat;
    }

    /**
     * Rotates the device log and optionally schedules an upload.
     */
    public static synchronized void rotate(boolean upload) {
        // Before any handler exists there is nothing to rotate, so the call is ignored.
        if (handler == null) {
            return;
        }

        // This marker entry is queued on the same handler ahead of message 2, so the handler
        // processes the marker before the rotation.
        CLog.writeToLog(CLogLevel.INFO, TAG, null, "rotate", null, null);

        handler.sendEmptyMessage(2);

        if (upload) {
            // scheduleUpload re-enters the class lock this thread already holds and queues message
            // 5 after message 2.
            scheduleUpload();
        }
    }

    /**
     * Explicitly schedule a log upload.
     */
    public static synchronized void scheduleUpload() {
        if (handler == null) {
            return;
        }
        // Message 5 goes to the handler thread; nothing is sent while no handler exists.
        handler.sendEmptyMessage(5);
    }
}
