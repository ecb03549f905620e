/*
 * A WorkManager worker that ends the drive named by the DRIVE_ID_DATA_KEY input if that drive is
 * still the interrupted one and has not resumed. It checks SDK setup, compares the id with
 * DriveDb's interrupted drive and recording summary, then pushes an interrupted stop tuple, asks
 * TickUploader to upload the trip, and stamps end_ts on open pending rows. Cases with nothing to
 * do return failure, so WorkManager does not rerun them; exceptions return retry.
 */
package com.talvario.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.TripSummary;
import com.talvario.sdk.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

public class EndInterruptedTripWorker extends Worker {
    public EndInterruptedTripWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private static final String TAG = "EndIntTripWorker";

    /**
     * Example: buildLogTag("d1") returns "EndIntTripWorker-d1".
     */
    static String buildLogTag(String driveId) {
        return String.format("%1$s-%2$s", TAG, driveId);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // End the trip of drive given by input DRIVE_ID_DATA_KEY if the trip has not been resumed
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return ListenableWorker.Result.failure();
        }
        String driveId = getInputData().getString("DRIVE_ID_DATA_KEY");

        try {
            CLog.i(TAG, "doWork driveId=" + driveId + " Worker id: " + getId());

            if (driveId == null || driveId.isEmpty()) {
                CLog.e(TAG, "Invalid driveId: " + driveId);
                return ListenableWorker.Result.failure();
            }

            InterruptedDrive trip = DriveDb.get(getApplicationContext()).getInterruptedDrive();
            // Failure rather than success, so a drive that is no longer interrupted is not
            // retried.
            if (trip == null || !trip.getDriveId().equals(driveId)) {
                CLog.i(TAG, "driveId=" + driveId + " no longer marked as interrupted");
                return ListenableWorker.Result.failure();
            }

            // must not be in an active trip
            TripSummary activeTrip = DriveDb.get(getApplicationContext()).getRecordingDriveSummary();
            // All three must hold: the recording row has this id and CmtService reports a drive in
            // progress; an open row without an active service is still ended.
            if (activeTrip != null && activeTrip.getDriveId().equals(driveId) && CmtService.isInDrive()) {
                CLog.i(TAG, "doWork driveId=" + driveId + " was resumed");
                return ListenableWorker.Result.failure();
            }
            CLog.i(TAG, "doWork driveId=" + driveId + " was not resumed, so ending now");
            Fe.get(getApplicationContext()).pushJSON("start_stop", GsonHelper.getGson().toJson(StartStopTuple.getInterruptedStop(driveId), new TypeToken<StartStopTuple>() {
            }.getType()));

            TickUploader.get(getApplicationContext()).uploadInterruptedTrip(driveId);

            // update pending trip record
            ContentValues vals = new ContentValues();
            long endTime = Clock.now();
            vals.put("end_ts", endTime);
            CLog.d(TAG, "updating ");
            // The where clause matches every row with end_ts 0, not only driveId, so any other
            // open row is closed with the same time.
            DriveDb.get(getApplicationContext()).getDb().update(DriveDb.PENDING_DRIVES_TABLE, vals, "end_ts = 0", null);
        } catch (Exception ex) {
            // Any exception is logged and the work is retried. Steps that already
            // ran stay applied, e.g. the stop is pushed but end_ts is not set.
            CLog.e(TAG, "doWork driveId=" + driveId, ex);
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CLog.w(TAG, "onStopped Worker id: " + getId());
    }
}
