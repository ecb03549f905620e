/*
 * Downloads the recording schedule through AppServerRecordingScheduleTask and, on success, has
 * FleetScheduleManager recompute its cached schedule, which may send the change broadcasts. It
 * returns failure when the SDK is uninitialized, the user is not authenticated or the server
 * answers 4xx, and retry on any other failed download.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.talvario.sdk.internal.types.NetworkResultStatus;

/**
 * This worker downloads the fleet schedule and refreshes {@link FleetScheduleManager}. If the
 * schedule changes, then a broadcast is sent so that the client application can be notified.
 */
@Deprecated
public class FleetScheduleWorker extends Worker {

    private static int instanceCounter;
    private final String logTag;

    public FleetScheduleWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);

        int instanceNum;
        synchronized (FleetScheduleWorker.class) {
            instanceNum = instanceCounter;
            instanceCounter += 1;
            // The shared counter is advanced under the class lock and wraps: a worker drawing 256
            // leaves it at 257, which resets to 0, so tags run from 0 to 256.
            if (instanceCounter > 256)
                instanceCounter = 0;
        }

        logTag = "FleetScheduleWorker-"+instanceNum;
    }

    @Override
    public ListenableWorker.Result doWork() {
        if (!Sdk.isInitialized()) {
            Log.w("FleetScheduleWorker", "SDK is not initialized");
            return ListenableWorker.Result.failure();
        }

        CLog.v(logTag, "doWork");

        if (!UserManager.get(getApplicationContext()).isAuthenticated()) {
            CLog.w(logTag, "startWork NOAUTH. Canceling periodic fetch of fleet schedule.");
            return ListenableWorker.Result.failure();
        }

        FleetScheduleManager scheduleManager = FleetScheduleManager.get(getApplicationContext());
        AppServerTask scheduleTask = new AppServerRecordingScheduleTask(getApplicationContext());
        // getCode below reads the status of this same request.
        if (scheduleTask.makeRequest() == NetworkResultStatus.SUCCESS) {
            CLog.v(logTag, "downloaded schedule OK");
            scheduleManager.refreshSchedule();
            return ListenableWorker.Result.success();
        } else if (scheduleTask.getCode() >= 400 && scheduleTask.getCode() < 500) {
            // client error (4xx) indicating permanent failure
            CLog.w(logTag, "server rejected get_drive_recording_schedule. Canceling periodic fetch of fleet schedule.");
            return ListenableWorker.Result.failure();
        } else {
            // A transient problem, just try again later.
            CLog.v(logTag, "download schedule failed code="+scheduleTask.getCode());
            // Retry asks WorkManager to run the work again under its backoff policy.
            return ListenableWorker.Result.retry();
        }
    }

    @Override
    public void onStopped() {
        // Only logs; a doWork already in progress runs on.
        CLog.w(logTag, "onStopped");
    }

}
