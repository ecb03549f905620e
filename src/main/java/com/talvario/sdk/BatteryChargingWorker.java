/*
 * Periodic WorkManager job that runs while the device is charging. If the user is authenticated
 * and CmtService is not running, it pokes the trip receiver, restarts Bluetooth scanning if enough
 * time has passed, triggers the service backstop wakeup and refreshes location. If the service is
 * already running, or no user is signed in, it only logs and succeeds. Failures return failure
 * instead of retry, because the next period runs the job again anyway.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.internal.types.BtScanRestart;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;

import java.util.concurrent.TimeUnit;

/**
 * Periodic worker that runs while the device is charging and wakes up
 * the SDK when CmtService isn't running.
 */
public class BatteryChargingWorker extends Worker {

    private static final String TAG = "BatteryChargingWorker";

    public BatteryChargingWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Enqueues unique work named by TAG with the KEEP policy, so calling this again leaves an
     * existing schedule in place rather than resetting its 30-minute period. The returned id and
     * operation let callers track the enqueue. The linear 20-minute backoff only applies to a
     * retry result, and doWork never returns one.
     */
    static EnqueuedWorkRequest scheduleRecurring(Context context) {
        CLog.i(TAG, "scheduleRecurring");
        Constraints constraints = new Constraints.Builder()
                .setRequiresCharging(true)
                .build();
        PeriodicWorkRequest workRequest =
            new PeriodicWorkRequest.Builder(BatteryChargingWorker.class, 30, TimeUnit.MINUTES)
            .addTag(TAG)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 20, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build();
        WorkManager workManager = WorkManager.getInstance(context);
        Operation operation = workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, workRequest);
        return new EnqueuedWorkRequest(workRequest.getId(), operation);
    }

    @Override
    public Result doWork() {
        // Failure instead of retry, so an uninitialized SDK does not cause repeated runs before
        // the next period.
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            // don't retry
            return Result.failure();
        }
        
        CLog.i(TAG, "doWork");
        try {
            final CoreEnv env = new DefaultCoreEnv(getApplicationContext());
            if (env.getUserManager().isAuthenticated()) {
                CLog.v(TAG, "Checking services");
                // The service manager and the state snapshot are obtained before the running
                // check, so the SDK state is logged on every authenticated run.
                ServiceManager srvcMgr = ServiceManager.getInstance(env);
                SdkStateSnapshot.getInstance(env).logState(TAG);
                if (CmtService.isRunning()) {
                    CLog.v(TAG, "CmtService already running");
                    return Result.success();
                } else {
                    BgTripReceiver.poke(TAG, getApplicationContext());
                    // Tagged BATTERY_CHARGING, so the bootstrapper can tell which trigger asked
                    // for the restart.
                    BtScanBootstrapper.get().restartIfElapsed(BtScanRestart.BATTERY_CHARGING);
                    srvcMgr.backstopWakeup();
                    FusedLocationProvider.getInstance(env).refresh();
                }
            } else {
                CLog.w(TAG, "User is not authenticated");
            }
            return Result.success();
        } catch (Exception ex) {
            CLog.e(TAG, ex.getMessage(), ex);
            // do not retry since the periodic work request runs again anyway
            return Result.failure();
        }

    }

    /**
     * Only delegates to Worker. doWork has nothing to cancel when it is stopped.
     */
    @Override
    public void onStopped() {
        super.onStopped();
    }
}
