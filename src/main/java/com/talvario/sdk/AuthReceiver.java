/*
 * Handles broadcasts once the SDK is initialized. A user auth change reapplies configuration and
 * then runs either login or logout work. On login it schedules a sync, rebroadcasts the
 * permissions already granted and starts companion-device observation. On logout it deregisters
 * the drive database, removes companion devices, stops observation and rotates the logs. In both
 * cases it then forwards the same action and user id to three other receivers. A fetch-config
 * action hands its two flags to ConfigFetcher. Any other action is only logged.
 */
package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvario.sdk.companion.CompanionDeviceObserver;
import com.talvario.sdk.companion.CompanionDeviceUtility;
import com.talvario.sdk.util.PermissionUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * This class handles broadcast messages in response to authentication
 * changes.
 */
public class AuthReceiver extends BroadcastReceiver {

    private static final String TAG = "AuthReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before anything touches SDK singletons, so a broadcast that arrives before
        // initialization is dropped rather than processed later.
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized");
            return;
        }

        Context appContext = context.getApplicationContext();

        String action = intent.getAction();
        if (action == null) {
            // unlikely
            return;
        }

        if (action.equals("com.talvario.action.ACTION_USER_AUTH_CHANGE")) {
            // A missing extra yields -1, and any id of 0 or below counts as logged out. For
            // example, id 42 takes the login branch and id -1 takes the logout branch.
            long id = intent.getLongExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", -1);
            boolean isAuthenticated = (id > 0);
            CLog.v(TAG, "isAuth=" + isAuthenticated);
            AppConfiguration.getConfiguration(appContext);
            AppConfiguration.applyConfiguration(appContext, false, true);

            // Schedule a sync.
            if (isAuthenticated) {
                Syncher.get(appContext).scheduleSync(true);

                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(appContext);
                // These are local broadcasts, so only in-process listeners receive them. Each one
                // is sent only if that permission is already held, which lets listeners pick up
                // existing grants after login.
                if (PermissionUtils.hasMinimalLocationPermission(appContext)) {
                    Intent permissionIntent = new Intent("com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED");
                    manager.sendBroadcast(permissionIntent);
                    CLog.i(TAG, "broadcasting ACTION_LOCATION_PERMISSION_CHANGED");
                }
                if (PermissionUtils.hasUserActivityPermissions(appContext)) {
                    Intent permissionIntent = new Intent("com.talvario.action.ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                    manager.sendBroadcast(permissionIntent);
                    CLog.i(TAG, "broadcasting ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                }
                CompanionDeviceObserver.get(appContext).scheduleObservationWork();
            } else {
                // Log out.
                DriveDb.get(appContext).deregister();
                // Catching the exception here lets the rest of logout (cancelling observation,
                // rotating logs and forwarding the change) still run.
                try {
                    CompanionDeviceUtility.get(appContext).disassociateAllDevices();
                } catch (IllegalStateException ex) {
                    CLog.e(TAG, "Error disassociating devices", ex);
                }
                CompanionDeviceObserver.get(appContext).cancelObservationWork();
                CLog.rotate(true);
            }

            // Forward the auth change to the other receivers.
            Class[] cls =
                new Class[] {
                    StandbyModeReceiver.class,
                    FleetScheduleReceiver.class,
                    BgTripReceiver.class,
                };
            // Each receiver gets an explicit intent carrying the original id, including -1, so
            // every one of them decides login versus logout the same way.
            for (Class<?> cl : cls) {
                Intent authIntent = new Intent(appContext, cl);
                authIntent.setAction("com.talvario.action.ACTION_USER_AUTH_CHANGE");
                authIntent.putExtra("com.talvario.extra.EXTRA_SHORT_USER_ID", id);
                appContext.sendBroadcast(authIntent);
            }
        } else if (action.equals("com.talvario.action.ACTION_FETCH_CONFIG")) {
            // Both flags default to false when the extra is absent.
            boolean clearCache = intent.getBooleanExtra("com.talvario.extra.EXTRA_CLEAR_CACHE_BEFORE_FETCH", false);
            boolean startAutoFetch = intent.getBooleanExtra("com.talvario.extra.EXTRA_START_PERIODIC_FETCH", false);
            ConfigFetcher.getInstance(appContext).scheduleFetch(startAutoFetch, clearCache);
        } else {
            CLog.w(TAG, "Unhandled action " + intent.getAction());
        }
    }

}
