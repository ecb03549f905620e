/*
 * Detects a service launch that never completes. Each launch request restarts a main-thread timer,
 * and the service reporting that it started or stopped itself cancels it. If the timer runs out
 * while CmtService is still down, a persisted flag is set and an anomaly check is requested;
 * onStarted clears that flag again.
 */
package com.talvario.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvario.sdk.util.Sp;

/**
 * Fires after a delay following a launch request. If the service has not
 * started by then, it flags that an app launch is required and asks the
 * {@link AnomalyChecker} to check.
 */
class ServiceWatchdog {

    private static final String TAG = "ServiceWatchdog";
    private static final String _PREF_APP_LAUNCH_REQUIRED_FLAG = "APP_LAUNCH_REQUIRED_FLAG";

    private final Context context;

    private static ServiceWatchdog instance;

    static synchronized ServiceWatchdog getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceWatchdog(context);
        }
        return instance;
    }

    private final Handler handler;

    /**
     * The flag is written only when the service is really down; a late timer against a running
     * service just logs an error.
     */
    private final Runnable watchdogTask = new Runnable() {
        @Override
        public void run() {
            if (CmtService.isRunning()) {
                CLog.e(TAG, "Launch watchdog fired but service running");
            } else {
                // now we're really not running and we should be
                CLog.w(TAG, "Launch Failed");
                Sp.get(context).edit().putBoolean(_PREF_APP_LAUNCH_REQUIRED_FLAG, true).apply();
                AnomalyChecker.get(context).checkNow(TAG);
            }
        }
    };

    private boolean launchRequested = false;

    void onLaunchRequested() {
        launchRequested = true;
        CLog.i(TAG, "onLaunchRequested");
        handler.removeCallbacks(watchdogTask);
        // The delay is 5000 * 5 = 25000 ms. Removing the pending task first means repeated
        // requests push the deadline back instead of queuing several checks.
        handler.postDelayed(watchdogTask, (long) (5000 * 5f));
    }

    ServiceWatchdog(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    void onStarted() {
        if (launchRequested) {
            CLog.i(TAG, "onStarted");
            launchRequested = false;
        }
        handler.removeCallbacks(watchdogTask);
        Sp.get(context).edit().remove(_PREF_APP_LAUNCH_REQUIRED_FLAG).apply();
    }

    /**
     * Unlike onStarted, this leaves any persisted launch-required flag in place.
     */
    void onStopSelf() {
        if (launchRequested) {
            CLog.i(TAG, "onStopSelf");
            launchRequested = false;
        }
        handler.removeCallbacks(watchdogTask);
    }
}
