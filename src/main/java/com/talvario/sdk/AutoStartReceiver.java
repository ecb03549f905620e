/*
 * Once the SDK is initialized and a user is signed in, asks ServiceManager to launch the service
 * with a trip-start-detected intent whose belief extra is DetectorBelief.ND. If either check
 * fails, it logs and returns without launching.
 */
package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Wakes the SDK's service when recording may start again: a fleet driver's standby ended.
 */
public class AutoStartReceiver extends BroadcastReceiver {
    private static final String TAG = "AutoStartReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return;
        }
        Context appContext = context.getApplicationContext();
        if (!UserManager.get(appContext).isAuthenticated()) {
            CLog.w(TAG, "not signed in, not starting for " + intent.getAction());
            return;
        }
        // The intent's action is only logged. Any broadcast that passes both checks launches the
        // service in the same way.
        CLog.i(TAG, "starting service for " + intent.getAction());
        Intent launch = new Intent("com.talvario.action.ACTION_TRIP_START_DETECTED");
        launch.putExtra("com.talvario.EXTRA_TRIP_START_DETECTED_BELIEF", DetectorBelief.ND.getValue());
        ServiceManager.getInstance(appContext).launch(launch);
    }
}
