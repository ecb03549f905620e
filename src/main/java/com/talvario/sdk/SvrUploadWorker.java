/*
 * Runs as a WorkManager job. doWork turns the input into an SvrAlert, sends it synchronously with
 * AppServerSVRTask on the worker thread, and maps the outcome to success, failure or retry.
 * getForegroundInfo supplies the host app's notification from SvrNotification for expedited runs.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.SvrAlert;
import com.talvario.sdk.internal.types.SvrBeaconType;
import com.talvario.sdk.tuple.Location;
import com.talvario.sdk.util.GsonHelper;

import java.util.concurrent.TimeUnit;

/**
 * Uploads one stolen-vehicle sighting SvrTagHandler scheduled (input: "mac", "ts" in
 * milliseconds, "beacon", and "location" as JSON when one came in time). A refusal by the server
 * ends the work; other failures retry.
 */
public class SvrUploadWorker extends Worker {

    private static final String TAG = "SvrUploadWorker";

    public SvrUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Returns failure rather than retry, so work that runs before init is dropped.
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return Result.failure();
        }
        String mac = getInputData().getString("mac");
        // Without a mac there is no tag to report, and the same input would fail again, so the
        // work ends without a retry.
        if (mac == null) {
            CLog.e(TAG, "no tag mac address");
            return Result.failure();
        }
        // A missing ts reads as 0 and a missing beacon as code 0, and both are still uploaded.
        long ts = getInputData().getLong("ts", 0);
        SvrBeaconType beaconType = SvrBeaconType.getBeaconType(getInputData().getInt("beacon", 0));
        String locationJson = getInputData().getString("location");
        // No location in the input leaves the alert without one.
        Location location = locationJson == null ? null : GsonHelper.getGson().fromJson(locationJson, Location.class);

        // The alert carries whole seconds: ts 1234567 ms becomes 1234, because toSeconds
        // truncates.
        SvrAlert alert = new SvrAlert(mac, TimeUnit.MILLISECONDS.toSeconds(ts), beaconType, location);
        AppServerSVRTask task = new AppServerSVRTask(getApplicationContext(), alert);
        NetworkResultStatus status = task.makeRequest();
        if (task.isSuccess()) {
            CLog.i(TAG, "uploaded " + alert);
            return Result.success();
        } else if (status == NetworkResultStatus.CLIENT_ERROR) {
            CLog.w(TAG, "server refused " + alert + " code=" + task.getCode());
            return Result.failure();
        }
        CLog.d(TAG, "upload failed " + status + ", retrying");
        return Result.retry();
    }

    /**
     * Expedited runs on older Android versions show the app's notification.
     */
    @NonNull
    @Override
    public ForegroundInfo getForegroundInfo() {
        ForegroundInfo info = SvrNotification.getForegroundInfo();
        // Throws instead of returning null, since the method is declared @NonNull and no
        // notification was set.
        if (info == null) {
            throw new IllegalStateException("no stolen-vehicle notification set");
        }
        return info;
    }
}
