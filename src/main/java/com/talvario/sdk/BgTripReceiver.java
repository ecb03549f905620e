/*
 * Runs background trip detection through two roles of one class. Instances receive auth-change
 * broadcasts, and one static instance registered with LocalBroadcastManager receives location and
 * activity-transition broadcasts. A signed-in auth change calls poke, which registers that local
 * listener, refreshes FusedLocationProvider and, on a single-thread executor, requests activity
 * transitions if permitted. A signed-out change calls stop, which undoes each of these. Received
 * locations and transitions store their receive times in shared preferences, and entering a
 * vehicle while CmtService is not running launches the service.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.cms.types.DetectedActivityType;
import com.talvario.sdk.cms.types.UserActivityTransition;
import com.talvario.sdk.cms.types.UserActivityTransitionType;
import com.talvario.sdk.util.PermissionUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background trip detection while the SDK's service is not running: signed in, it asks the
 * location service for occasional locations and for activity transitions, which GmsReceiver
 * passes on locally. Entering a vehicle starts the service. Signed out, the requests are removed.
 */
public class BgTripReceiver extends BroadcastReceiver {
    private static final String TAG = "BgTripReceiver";
    static final String ACTION_LOCATION_RECEIVED = "com.talvario.cms.action.ACTION_LOCATION_RECEIVED";
    static final String ACTION_USER_ACTIVITY_TRANSITION_RECEIVED = "com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED";

    /**
     * One thread runs the requests and removals in the order they were submitted, so a stop after
     * a poke removes transitions only after the earlier request has run.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds the one locally registered instance; null means none is registered. listen keeps this
     * field in step with the registration, so repeated pokes never register twice.
     */
    @SuppressLint("StaticFieldLeak")
    private static BgTripReceiver localListener;

    /**
     * Makes sure background detection is on for a signed-in user (reason is for the log).
     */
    static void poke(String reason, Context context) {
        Context appContext = context.getApplicationContext();
        CoreEnv env = new DefaultCoreEnv(appContext);
        if (!env.getUserManager().isAuthenticated()) {
            CLog.v(TAG, "poke from " + reason + ": not signed in");
            return;
        }
        CLog.i(TAG, "poke from " + reason);
        listen(appContext, true);
        FusedLocationProvider.getInstance(env).refresh();
        boolean bicycle = env.getConfiguration().isRecordBicycleTrips();
        executor.execute(() -> {
            CmsProvider cms = new CmsProvider(appContext);
            try {
                // Without activity permission only the transition request is skipped; the location
                // refresh above has already run.
                if (PermissionUtils.hasUserActivityPermissions(appContext)) {
                    cms.requestUserActivityTransitions(bicycle);
                }
            } catch (Exception e) {
                CLog.w(TAG, "background requests failed: " + e);
            }
        });
    }

    private static void stop(Context appContext) {
        CLog.i(TAG, "stopping background detection");
        listen(appContext, false);
        FusedLocationProvider.getInstance(new DefaultCoreEnv(appContext)).stop();
        executor.execute(() -> {
            CmsProvider cms = new CmsProvider(appContext);
            try {
                cms.removeUserActivityTransitions();
            } catch (Exception e) {
                CLog.w(TAG, "removing background requests failed: " + e);
            }
        });
    }

    /**
     * Synchronized because poke and stop may run on different threads and both check and then
     * change localListener. Asking for on while registered, or off while not registered, changes
     * nothing.
     */
    private static synchronized void listen(Context appContext, boolean on) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
        if (on && localListener == null) {
            localListener = new BgTripReceiver();
            IntentFilter filter = new IntentFilter(ACTION_LOCATION_RECEIVED);
            filter.addAction(ACTION_USER_ACTIVITY_TRANSITION_RECEIVED);
            manager.registerReceiver(localListener, filter);
        } else if (!on && localListener != null) {
            manager.unregisterReceiver(localListener);
            localListener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return;
        }
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        if ("com.talvario.action.ACTION_USER_AUTH_CHANGE".equals(action)) {
            // A short user id above zero means signed in. A missing extra gives -1 and, like 0,
            // stops detection.
            if (intent.getLongExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", -1) > 0) {
                poke("auth", appContext);
            } else {
                stop(appContext);
            }
        } else if (ACTION_LOCATION_RECEIVED.equals(action)) {
            // Only the receive time is stored; the location itself is not read here.
            new DefaultCoreEnv(appContext).getSp().edit().putLong("BG_TRIP_LOCATION_RECEIVED_MILLIS", Clock.now()).apply();
        } else if (ACTION_USER_ACTIVITY_TRANSITION_RECEIVED.equals(action)) {
            new DefaultCoreEnv(appContext).getSp().edit().putLong("BG_TRIP_UA_RECEIVED_MILLIS", Clock.now()).apply();
            UserActivityTransition transition = new CmsProvider(appContext).getUserActivityTransition(intent);
            // Returns early when CmsProvider finds no transition in the intent.
            if (transition == null) {
                return;
            }
            // Every transition updates the stillness detector, including those that don't start
            // the service.
            StillnessDetector.get(appContext).updateUserActivity(transition);
            // For example, ENTER with IN_VEHICLE while the service is stopped launches it. EXIT
            // with IN_VEHICLE, or ENTER while CmtService runs, only updates stillness.
            if (transition.transitionType == UserActivityTransitionType.ENTER
                    && transition.activityType == DetectedActivityType.IN_VEHICLE && !CmtService.isRunning()) {
                CLog.i(TAG, "in vehicle, starting service");
                Intent launch = new Intent("com.talvario.action.ACTION_TRIP_START_DETECTED");
                launch.putExtra("com.talvario.EXTRA_TRIP_START_DETECTED_BELIEF", DetectorBelief.AM.getValue());
                ServiceManager.getInstance(appContext).launch(launch);
            }
        } else {
            CLog.w(TAG, "Unhandled action " + action);
        }
    }
}
