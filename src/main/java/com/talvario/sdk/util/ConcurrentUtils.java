package com.talvario.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.talvario.sdk.CLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Threads and waits shared by the SDK's background parts: handler threads that remember what they
 * last handled, a logged wait on a latch, and the scheduler subscribers are notified on.
 */
public final class ConcurrentUtils {

    private static final String TAG = "ConcurrentUtils";

    private ConcurrentUtils() {
    }

    /**
     * A handler thread; a background one runs at background priority.
     */
    public static class MonitoredHandlerThread extends HandlerThread {
        public MonitoredHandlerThread(String name, boolean background) {
            super(name, background ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
        }
    }

    /**
     * A handler that records the event it is handling, for the logs.
     */
    public static class MonitoredHandler extends Handler {
        private final String name;
        private volatile String event;

        public MonitoredHandler(String name, Looper looper) {
            super(looper);
            this.name = name;
        }

        /**
         * Names the message being handled.
         */
        public void setEvent(String event) {
            this.event = event;
            CLog.v(name, "handling " + event);
        }

        public String getEvent() {
            return event;
        }
    }

    /**
     * Waits for the latch at most the given time.
     *
     * @param logWait whether to log how long the wait took
     * @return true when the latch opened, false when the time ran out
     * @throws InterruptedException when the waiting thread is interrupted
     */
    public static boolean timedAwait(CountDownLatch latch, String logTag, String what, long timeout, TimeUnit unit, boolean logWait) throws InterruptedException {
        long start = System.currentTimeMillis();
        boolean opened = latch.await(timeout, unit);
        if (!opened) {
            CLog.w(logTag, what + ": no signal after " + timeout + " " + unit);
        } else if (logWait) {
            CLog.v(logTag, what + ": waited " + (System.currentTimeMillis() - start) + " ms");
        }
        return opened;
    }

    /**
     * The scheduler the SDK's observers are notified on.
     */
    public static Scheduler getScheduler() {
        return Schedulers.single();
    }
}
