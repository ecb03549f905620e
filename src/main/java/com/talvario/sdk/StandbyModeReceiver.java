/*
 * Handles two broadcasts. A sign-in change registers or unregisters one shared listener for
 * schedule changes with LocalBroadcastManager. A schedule change that puts the driver in standby
 * during a drive sends a local stop broadcast. The single listener lives in a static field that
 * only the synchronized listen touches.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.DriveStartStopMethod;
import com.talvario.sdk.types.FleetSchedule;

/**
 * Stops recording when a fleet driver goes into standby (off duty). Signed in, it listens for the
 * schedule changes FleetScheduleManager announces; a change into standby ends the drive being
 * recorded. Signed out, it stops listening.
 */
public class StandbyModeReceiver extends BroadcastReceiver {
    private static final String TAG = "StandbyModeReceiver";

    /**
     * The listener registered locally, or null while not listening.
     */
    @SuppressLint("StaticFieldLeak")
    private static StandbyModeReceiver scheduleListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses android Log here because CLog is initialized by Sdk.init.
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return;
        }
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        if ("com.talvario.action.ACTION_USER_AUTH_CHANGE".equals(action)) {
            // A missing extra reads as -1, so an intent without an id, or an id of 0, counts as
            // signed out; an id of 42 means signed in.
            long id = intent.getLongExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", -1);
            listen(appContext, id > 0);
        } else if (FleetSchedule.ACTION_RECORDING_SCHEDULE_CHANGED.equals(action)) {
            boolean inStandby = intent.getBooleanExtra(FleetSchedule.EXTRA_IN_STANDBY, false);
            CLog.i(TAG, "schedule changed inStandby=" + inStandby + " inDrive=" + CmtService.isInDrive());
            // Standby outside a drive does nothing, and leaving standby never starts a drive here.
            if (inStandby && CmtService.isInDrive()) {
                Intent stop = new Intent("com.talvario.action.START_STOP_CHANGE");
                stop.putExtra("com.talvario.extra.START_STOP_CHANGE", StartStopTuple.getStop(DriveStartStopMethod.AUTOMATIC));
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(stop);
            }
        } else {
            CLog.w(TAG, "Unhandled action " + action);
        }
    }

    private static synchronized void listen(Context appContext, boolean signedIn) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
        // A repeated sign-in finds the listener already set and does not register a second one. A
        // repeated sign-out finds it null and does not unregister it twice.
        if (signedIn && scheduleListener == null) {
            scheduleListener = new StandbyModeReceiver();
            manager.registerReceiver(scheduleListener, new IntentFilter(FleetSchedule.ACTION_RECORDING_SCHEDULE_CHANGED));
        } else if (!signedIn && scheduleListener != null) {
            manager.unregisterReceiver(scheduleListener);
            // Cleared so a later sign-in registers a fresh listener.
            scheduleListener = null;
        }
    }
}
