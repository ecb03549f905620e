/*
 * WorkManager job that marks the device still through StillnessDetector, asks for another run
 * until the detector reports still, then clears its scheduled flag. If the SDK is not initialised
 * it fails without retrying.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PhoneIsIdleWorker extends Worker {

    private static final String TAG = "PhoneIsIdleWorker";


    public PhoneIsIdleWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        if (!Sdk.isInitialized()) {
            Log.w(TAG , "SDK is not initialized");
            return ListenableWorker.Result.failure();
        }

        StillnessDetector stillnessDetector = StillnessDetector.get(getApplicationContext());
        // isStill is read right after setStill, and the result decides the outcome.
        stillnessDetector.setStill();
        boolean stillOnFollowingMinute = stillnessDetector.isStill();
        CLog.i(TAG, "doWork: isStill=" + stillOnFollowingMinute + " Work id: " + getId());

        if (!stillOnFollowingMinute) {
            // retry hands the job back to WorkManager, which runs it again under its backoff
            // policy.
            return ListenableWorker.Result.retry();
        }
        stillnessDetector.setScheduled(false);
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CLog.w(TAG, "onStopped Work id: " + getId());
    }
}
