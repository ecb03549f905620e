package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps the fleet schedule current: at sign-in a fleet user's schedule is fetched periodically,
 * at sign-out the fetch stops and the schedule is forgotten, and when a schedule period ends
 * (the alarm FleetScheduleManager sets) the schedule is worked out again.
 */
public class FleetScheduleReceiver extends BroadcastReceiver {
    private static final String TAG = "FleetScheduleReceiver";
    static final String ACTION_PERIOD_ENDED = "com.talvario.fleet.action.ACTION_RECORDING_SCHEDULE_PERIOD_ENDED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return;
        }
        String action = intent.getAction();
        FleetScheduleManager manager = FleetScheduleManager.get(context.getApplicationContext());
        if ("com.talvario.action.ACTION_USER_AUTH_CHANGE".equals(action)) {
            long id = intent.getLongExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", -1);
            boolean fleetUser = AppConfiguration.getConfiguration(context.getApplicationContext()).isFleetUser();
            CLog.i(TAG, "auth change signedIn=" + (id > 0) + " fleetUser=" + fleetUser);
            if (id > 0 && fleetUser) {
                manager.enqueueScheduleWork();
            } else {
                manager.cancelScheduleWork();
                manager.deregisterDevice();
            }
        } else if (ACTION_PERIOD_ENDED.equals(action)) {
            CLog.i(TAG, "schedule period ended");
            manager.refreshSchedule();
        } else {
            CLog.w(TAG, "Unhandled action " + action);
        }
    }
}
