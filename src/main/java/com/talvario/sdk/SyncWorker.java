/*
 * WorkManager job that runs one server sync through the shared Syncher on the worker thread and
 * turns its retry flag into a WorkManager result. It needs an initialized SDK and an authenticated
 * user and fails without them. The anomaly check and the state logging run before the sync.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncWorker extends Worker {
    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        if (!Sdk.isInitialized()) {
            Log.w("SyncWorker", "SDK is not initialized");
            return Result.failure();
        }
        final CoreEnv env = new DefaultCoreEnv(getApplicationContext());
        AnomalyChecker anomalyChecker = AnomalyChecker.get(getApplicationContext());
        SdkStateSnapshot identity = SdkStateSnapshot.getInstance(env);
        final Syncher syncher = Syncher.get(env.getContext());
        final TickUploader tu = TickUploader.get(env.getContext());
        // Syncher.scheduleRecurring sets this to true; the one-time work from scheduleSync passes
        // false.
        final boolean isRecurring = getInputData().getBoolean("IS_RECURRING", false);
        CLog.i("SyncWorker", "doWork isRecurring=" + isRecurring);

        anomalyChecker.checkNow("SyncWorker");
        identity.logState("SyncWorker");

        if (!env.getUserManager().isAuthenticated()) {
            CLog.v("SyncWorker", "NOAUTH");
            return Result.failure();
        }

        // performSync reports through the callback before it returns, so the flag is settled by
        // the time it is read below.
        final AtomicBoolean shouldRetry = new AtomicBoolean(false);
        syncher.performSync(new SyncCallback() {
            @Override
            public void finished(boolean retry) {
                CLog.v("SyncWorker", "SyncCallback start");
                if (isRecurring) {
                    // recurring runs never ask for a retry
                    shouldRetry.set(false);
                } else {
                    shouldRetry.set(retry);
                }
                CLog.v("SyncWorker", "SyncCallback end");
            }
        });
        // Recurring runs also schedule the log and tick uploads, whether or not the sync
        // succeeded.
        if (isRecurring) {
            CLog.scheduleUpload();
            tu.scheduleTickUpload("SyncWorker");
        }
        if (shouldRetry.get()) {
            CLog.i("SyncWorker", "Sync done: will retry. isRecurring=" + isRecurring);
            // Only one-time runs get here; WorkManager reruns them with the exponential 30 s
            // backoff set in scheduleSync.
            return Result.retry();
        }

        CLog.i("SyncWorker", "Sync done: success. isRecurring=" + isRecurring);
        return Result.success();
    }
}
