package com.talvario.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A TagConnectionManager may arm this watchdog when starting a connection step.
 * If it is not disarmed before its deadline, the connection is aborted.
 */
class TagConnectionWatchdog implements Runnable {

    /**
     * Runs connection.abort on the main thread when an armed deadline passes without a disarm.
     */
    private static final String TAG = "TagConnectionWatchdog";

    private final TagConnectionManager connection;
    private final Handler handler;
    private long deadlineMillis = 0;
    private long timeoutMillis = 20000;
    private String operation;

    /**
     * Arms the watchdog to abort the connection after the given time. A deadline
     * earlier than the one already armed is ignored.
     * @param millis time until the connection is aborted
     */
    synchronized void arm(long millis, String operation) {
        long nextDeadline = Clock.now() + millis;
        // Arming can only keep or extend the deadline. Armed for 20000 ms at t=0, a call to
        // arm(5000) at t=1000 gives 6000 < 20000 and is ignored.
        if (nextDeadline < deadlineMillis) {
            CLog.d(TAG, "Existing pet is already in the future");
            return;
        }
        // Removes the earlier callback so only one abort is ever pending.
        disarm();
        timeoutMillis = millis;
        this.operation = operation;
        deadlineMillis = nextDeadline;
        handler.postDelayed(this, millis);
    }

    synchronized void armDefault(String operation) {
        arm(20_000, operation);
    }

    synchronized void disarm() {
        // Resetting to 0 lets the next arm always be accepted.
        deadlineMillis = 0;
        handler.removeCallbacks(this);
    }

    TagConnectionWatchdog(TagConnectionManager connection) {
        this.connection = connection;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        CLog.i(TAG, "BTLE Connection timed out during " + operation + " after " + timeoutMillis + " ms. Aborting connection to " + connection.getMac() + ". Was " + connection.getState());
        connection.abort();
    }
}
