/*
 * On the first check only, reads the interrupted drive from DriveDb and decides its fate. If it
 * can no longer be restarted, it clears the pending table, writes an interrupted-stop tuple and
 * then records a TRIP_INTERRUPTED device event. If it can be restarted, it schedules a delayed
 * WorkManager job that will end it once the restart window has passed. Jobs are keyed by a unique
 * name built from the drive id, so scheduling again for the same drive replaces the job and
 * cancelEndTrip removes it.
 */
package com.talvario.sdk;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Operation;

import com.talvario.sdk.internal.tuplewriter.TupleWriter;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;
import com.talvario.sdk.tuple.DeviceEvent;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.util.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * Schedules or cancels EndInterruptedTripWorker for any interrupted trips found in the DB.
 */
class InterruptedTripManager {
    private static InterruptedTripManager instance;
    private final DriveDb driveDb;
    private final TupleWriter tupleWriter;
    private final DeviceEventsManager eventsManager;
    private final InternalConfiguration configuration;
    private final WorkManager workManager;

    /**
     * Set before any database work, so every later call on this instance returns early, even if
     * the first check threw part way through.
     */
    private boolean checked = false;
    
    /**
     * Lazily builds the singleton from the SDK's shared components; the initialization check runs
     * only on the first call.
     */
    synchronized static InterruptedTripManager getInstance(Context context) {
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            CLog.d("InterruptedTripManager", "get");
            instance = new InterruptedTripManager(DriveDb.get(context),
                                                  SdkComponentImpl.getInstance().getTupleWriter(),
                                                  DeviceEventsManager.get(context),
                                                  InternalConfiguration.get(context),
                                                  WorkManager.getInstance(context));
        }
        return instance;
    }


    InterruptedTripManager(DriveDb driveDb, TupleWriter tupleWriter, DeviceEventsManager eventsManager, InternalConfiguration configuration, WorkManager workManager) {
        this.driveDb = driveDb;
        this.tupleWriter = tupleWriter;
        this.eventsManager = eventsManager;
        this.configuration = configuration;
        this.workManager = workManager;
    }

    /**
     * Schedule or cancel an EndInterruptedTrip worker depending on when the latest trip was created.
     */
    void checkInterruptedTrip() {
        // Set inside the lock but acted on after it, so the device event is recorded without
        // holding this object's monitor.
        boolean recordDied = false;
        synchronized(this) {
            if (checked) {
                CLog.v("InterruptedTripManager", "already checked");
                return;
            }
            checked = true;
            InterruptedDrive d = driveDb.getInterruptedDrive();
            if (d != null) {
                int maxMinutes = configuration.getIsRestartableMaxMinutes();
                if (!d.isRestartable(maxMinutes)) {
                    driveDb.cleanPendingTable(null);
                    tupleWriter.record(StartStopTuple.getInterruptedStop(d.driveId));
                    recordDied = true;
                } else {
                    // Worked example: maxMinutes=30 and elapsed=600000 ms (10 min) gives (1800000
                    // - 600000 + 15000) / 1000 = 1215 s. The window is 20 min, plus a 15 s margin.
                    // The arithmetic is done in long because elapsed is long, and only the result
                    // is cast to int.
                    long elapsed = Clock.now() - d.lastUpdateTime;
                    int remaining = (int) ((maxMinutes * 60*1000 - elapsed + 15*1000) / 1000L);
                    CLog.d("InterruptedTripManager", "Found restartable trip "+ StringUtils.getShortenedString(d.driveId)+" waiting "+maxMinutes+"m");
                    CLog.d("InterruptedTripManager", "Time elapsed since last update="+elapsed);
                    driveDb.cleanPendingTable(d.driveId);
                    scheduleEndTrip(d.driveId, remaining);
                }
            } else {
                CLog.i("InterruptedTripManager", "No restartable trip found");
                driveDb.cleanPendingTable(null);
            }
        }
        if (recordDied) {
            eventsManager.record(DeviceEvent.TRIP_INTERRUPTED);
        }
    }

    /**
     *
     * @param driveId the drive id
     * @param seconds the seconds from now until the EndInterruptedTripWorker should run, which can be <0 if we're late
     */
    synchronized EnqueuedWorkRequest scheduleEndTrip(String driveId, int seconds) {
        CLog.i("InterruptedTripManager", "schedule " + driveId + " delay=" + seconds );

        String logTag = EndInterruptedTripWorker.buildLogTag(driveId);

        // Cancels any job already queued under the same unique name before the REPLACE enqueue
        // below.
        workManager.cancelUniqueWork(logTag);

        // The worker gets the drive id under DRIVE_ID_DATA_KEY. If the job fails and asks for a
        // retry, WorkManager waits 30 s and grows that wait exponentially.
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(EndInterruptedTripWorker.class)
                .setInitialDelay(seconds, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL,  30, TimeUnit.SECONDS)
                .setInputData(new Data.Builder()
                .putString("DRIVE_ID_DATA_KEY", driveId)
                .build());
        OneTimeWorkRequest request = requestBuilder.build();
        Operation operation = workManager.enqueueUniqueWork(logTag, ExistingWorkPolicy.REPLACE, request);
        // Returns the new request's id together with the enqueue Operation, so a caller can follow
        // or await the enqueue.
        return new EnqueuedWorkRequest(request.getId(), operation);
    }

    synchronized void cancelEndTrip(String driveId) {
        workManager.cancelUniqueWork(EndInterruptedTripWorker.buildLogTag(driveId));
    }

}
