/*
 * Logs the filter engine's microsecond clock, its server time once that is ready, and the wall
 * clock in milliseconds. The first line is written at start and then one every PERIOD_MS on a
 * daemon timer. The synchronized start and the null check on timer let only the first call
 * schedule anything.
 */
package com.talvario.sdk.internal.engine;

import com.talvario.sdk.CLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Logs the engine clock, the server time it knows and the wall clock once when started and then
 * every 15 minutes.
 */
public class FeTimeLoggerImpl implements FeTimeLogger {

    private static final String TAG = "FeTimeLogger";
    private static final long PERIOD_MS = TimeUnit.MINUTES.toMillis(15);

    private final FilterEngineInterface engine;
    private Timer timer;

    public FeTimeLoggerImpl(FilterEngineInterface engine) {
        this.engine = engine;
    }

    @Override
    public synchronized void startLoggingTime() {
        if (timer != null) {
            return;
        }
        // A daemon thread, so the timer never keeps the JVM alive.
        timer = new Timer("FeTimeLogger", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                logTime();
            }
        }, 0L, PERIOD_MS);
    }

    private void logTime() {
        try {
            String servtime = engine.servtimeReady() ? "" + engine.servtimeMicros() : "not ready";
            CLog.i(TAG, "fe_clock_us=" + engine.getClockInMicros() + " fe_servtime_us=" + servtime
                    + " wall_ms=" + System.currentTimeMillis());
        } catch (Exception e) {
            // Swallowing the exception keeps the java.util.Timer running, because an exception
            // escaping run ends the timer thread.
            CLog.w(TAG, "cannot read the filter engine clock: " + e);
        }
    }
}
