/*
 * Runs the one-shot upload that LiveTracker.scheduleReliableUpload enqueues. It fails without
 * retry when the SDK is uninitialized or the user is not authenticated. Otherwise it posts the
 * location for the MAC in its input data and asks WorkManager to retry when the post reports a
 * retryable failure.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class LiveTrackingUploadWorker extends Worker {

    private static int instanceCounter;

    private final String logTag;

    public LiveTrackingUploadWorker(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);
        synchronized (LiveTrackingUploadWorker.class) {
            // The counter only gives each worker a distinct log tag. It resets after 256 has been
            // handed out, so suffixes run 0 to 256 and then repeat.
            final int ix = instanceCounter++;
            if (instanceCounter > 256) {
                instanceCounter = 0;
            }
            logTag = "LiveTrkUploadWorker-" + ix;
        }
    }

    @Override
    public Result doWork() {
        if (!Sdk.isInitialized()) {
            Log.w("LiveTrkUploadWorker", "SDK is not initialized");
            // Returning failure rather than retry means an upload that runs before SDK setup is
            // not attempted again.
            return Result.failure();
        }

        CLog.v(logTag, "doWork");

        CoreEnv env = new DefaultCoreEnv(getApplicationContext());
        final LiveTracker tracker = LiveTracker.get(env);
        if (!env.getUserManager().isAuthenticated()) {
            CLog.w(logTag,"startWork NOAUTH");
            return Result.failure();
        }

        // This literal must equal LiveTracker's MAC_KEY.
        String tagMacAddress = getInputData().getString("LIVE_TRACKER_WORK_TAG_MAC_ADDRESS_KEY");
        boolean needsReschedule = tracker.postLiveTracking(tagMacAddress);
        CLog.i(logTag, "reliable upload: tagMacAddress="+tagMacAddress+" needsReschedule="+needsReschedule);
        // Retry hands the attempt back to WorkManager's linear backoff set at enqueue time.
        return needsReschedule ? Result.retry() : Result.success();
    }

    @Override
    public void onStopped() {
        CLog.w(logTag,"onStopped");
    }
}
