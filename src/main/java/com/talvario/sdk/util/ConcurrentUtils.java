package com.talvario.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.talvario.sdk.CLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The SDK's threads: handler threads whose handlers report messages that run too long, a shared
 * scheduler for Rx subscribers, and latch waits that log a timeout.
 */
public final class ConcurrentUtils {

    private static final String TAG = "ConcurrentUtils";

    /** A message handled for longer than this is reported. */
    private static final long SLOW_MESSAGE_MILLIS = 30000;

    private static Scheduler scheduler;

    private ConcurrentUtils() {
    }

    /**
     * A handler thread of the SDK, at background priority when asked (for network work).
     */
    public static class MonitoredHandlerThread extends HandlerThread {
        public MonitoredHandlerThread(String name, boolean backgroundPriority) {
            super(name, backgroundPriority ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
        }
    }

    /**
     * A handler that names the event it is handling (setEvent), so a message that runs too long is
     * reported with what it was doing.
     */
    public static class MonitoredHandler extends Handler {
        private final String name;
        private volatile String event;

        public MonitoredHandler(String name, Looper looper) {
            super(looper);
            this.name = name;
        }

        /**
         * Names the event the current message handles.
         */
        public void setEvent(String event) {
            this.event = event;
        }

        public String getEvent() {
            return event;
        }

        @Override
        public void dispatchMessage(Message msg) {
            long start = SystemClock.uptimeMillis();
            event = String.valueOf(msg.what);
            try {
                super.dispatchMessage(msg);
            } finally {
                long took = SystemClock.uptimeMillis() - start;
                if (took > SLOW_MESSAGE_MILLIS) {
                    CLog.w(TAG, name + ": " + event + " took " + took + " ms");
                }
            }
        }
    }

    /**
     * The scheduler SDK subscribers are notified on: one thread, in order.
     */
    public static synchronized Scheduler getScheduler() {
        if (scheduler == null) {
            scheduler = Schedulers.from(Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "CmtRx");
                thread.setDaemon(true);
                return thread;
            }));
        }
        return scheduler;
    }

    /**
     * Waits for the latch and logs a timeout, as an error when asked.
     *
     * @return whether the latch reached zero in time
     */
    public static boolean timedAwait(CountDownLatch latch, String tag, String where, long timeout, TimeUnit unit,
                                     boolean timeoutIsError) throws InterruptedException {
        boolean done = latch.await(timeout, unit);
        if (!done) {
            String message = where + ": timed out after " + timeout + " " + unit;
            if (timeoutIsError) {
                CLog.e(tag, message);
            } else {
                CLog.w(tag, message);
            }
        }
        return done;
    }
}
