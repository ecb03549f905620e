/*
 * Watches the device conditions that drive detection depends on and records a device event when
 * one of them changes, showing or cancelling the matching user notification. These conditions are
 * location services, location and activity-recognition permissions, Bluetooth state and
 * permissions, battery optimization and notification permission. One lazily created handler thread
 * serializes the work: local broadcasts, public calls and authorization updates each post a
 * message, and handleMessage runs the checks on that thread. Checks wait until authorization is
 * known, run fully only while authorized with drive detection active, and otherwise force-cancel
 * the notifications. The same handler registers a network callback when authorized and network
 * logging is enabled, keeps it through a trip, and logs a debounced network environment snapshot.
 * It also samples heap usage periodically when an interval is configured.
 */
package com.talvario.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talvario.sdk.internal.types.MemoryUsage;
import com.talvario.sdk.internal.types.NetworkEnvironment;
import com.talvario.sdk.tuple.DeviceEvent;
import com.talvario.sdk.types.AppImportance;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.Device;
import com.talvario.sdk.types.DriveDetectorType;
import com.talvario.sdk.types.ServiceNotificationType;
import com.talvario.sdk.util.BatteryOptimizationUtils;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.PermissionUtils;
import com.talvario.sdk.util.TagUtils;

import java.util.HashMap;
import java.util.Map;

public class AnomalyChecker {
    private static final String TAG = "AnomalyChecker";

    private final CoreEnv env;
    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;
    private final WifiManager wifiManager;
    private final ScreenMonitor screenMonitor;
    private final DeviceEventsManager deviceEventsManager;
    private final CmtNotificationManager serviceNotifier;
    private final BtScanBootstrapper btScanBootstrapper;

    /**
     * Process-wide singleton: the first successful get call builds it, and later calls return it
     * unchanged, ignoring the env or context they pass.
     */
    private static AnomalyChecker instance;

    /**
     * Created lazily by getHandler under handlerLock and never replaced afterwards, so every
     * message goes to the same thread.
     */
    private AnomalyHandler handler;
    private final Object handlerLock = new Object();
    /**
     * Once a SecurityException from registerNetworkCallback sets this false, nothing in this class
     * sets it back, so network registration and environment logging stop for the life of the
     * instance.
     */
    private boolean networkCallbacksEnabled = true;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Last-seen values, where null means not yet observed, so the first check after construction
     * or resetState records an event even if nothing changed. Each update method compares against
     * its field and records only on a difference.
     */
    private DeviceEvent lastBluetoothEvent = null;
    private Device.LocationPermissionState lastGpsPermissionState = null;
    private Boolean lastNetLocEnabled = null;
    private Boolean lastGpsEnabled = null;
    private Boolean lastActivityRecognitionPermission = null;
    private Boolean lastBluetoothScanPermission = null;
    private Boolean lastIgnoringBatteryOptimization = null;
    private Boolean lastBluetoothConnectPermission = null;

    /**
     * Starts true so a missing LocationManager is reported once, on the first failing check; it
     * flips back when the manager is available again.
     */
    private boolean locationServicesAvailable = true;
    /**
     * Last recorded network snapshot; null makes the next log record, because equals against null
     * fails. Cleared at trip start.
     */
    private NetworkEnvironment networkEnvironment;

    /**
     * @param env the core environment
     * @return the instance
     */
    public static synchronized AnomalyChecker get(CoreEnv env) {
        // Synchronized so two first callers cannot build two instances. Sdk.throwIfNotInitialized
        // is consulted only while building, so an existing instance is returned without it. The
        // WifiManager comes from the application context, while the other services come from env's
        // context.
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            instance = new AnomalyChecker(env,
                    (ConnectivityManager) env.getContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                    (TelephonyManager) env.getContext().getSystemService(Context.TELEPHONY_SERVICE),
                    (WifiManager) env.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                    new ScreenMonitor(env.getContext()),
                    DeviceEventsManager.getInstance(env.getContext()),
                    CmtNotificationManager.getInstance(env.getContext()),
                    BtScanBootstrapper.get()
            );
        }
        return instance;
    }

    /**
     * @param context the application context
     * @return the instance
     */
    public static synchronized AnomalyChecker get(Context context) {
        // Builds the same way as get(CoreEnv) but wraps the application context in a new
        // DefaultCoreEnv; whichever overload runs first fixes the env for the process.
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            CoreEnv newEnv = new DefaultCoreEnv(context.getApplicationContext());
            instance = new AnomalyChecker(newEnv,
                    (ConnectivityManager) newEnv.getContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                    (TelephonyManager) newEnv.getContext().getSystemService(Context.TELEPHONY_SERVICE),
                    (WifiManager) newEnv.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                    new ScreenMonitor(newEnv.getContext()),
                    DeviceEventsManager.getInstance(newEnv.getContext()),
                    CmtNotificationManager.getInstance(newEnv.getContext()),
                    BtScanBootstrapper.get()
            );
        }
        return instance;
    }

    /**
     * Takes every collaborator as an argument and, as a side effect, registers a local broadcast
     * receiver, so each instance built here adds its own registration.
     */
    AnomalyChecker(CoreEnv env, ConnectivityManager connectivityManager,
                   TelephonyManager telephonyManager, WifiManager wifiManager,
                   ScreenMonitor screenMonitor,
                   DeviceEventsManager deviceEventsManager,
                   CmtNotificationManager serviceNotifier,
                   BtScanBootstrapper btScanBootstrapper) {
        this.env = env;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
        this.wifiManager = wifiManager;
        this.screenMonitor = screenMonitor;
        this.deviceEventsManager = deviceEventsManager;
        this.serviceNotifier = serviceNotifier;
        this.btScanBootstrapper = btScanBootstrapper;


        // Six SDK-internal actions, delivered through the local broadcast manager rather than
        // system-wide; each maps to a checkNow label below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED");
        intentFilter.addAction("com.talvario.action.ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
        intentFilter.addAction("com.talvario.action.ACTION_BLUETOOTH_PERMISSION_CHANGED");
        intentFilter.addAction("com.talvario.action.ACTION_SERVICE_RUNNING");
        intentFilter.addAction("com.talvario.action.CONFIGURATION_CHANGED");
        intentFilter.addAction("com.talvario.action.ACTION_POST_NOTIFICATIONS_PERMISSION_CHANGED");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every handled action funnels into the same MSG_CHECK; the label only appears in
                // the checkNow log line, so all six trigger an identical full check.
                switch (intent.getAction()) {
                    case "com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED" -> {
                        CLog.v(TAG, "Received ACTION_LOCATION_PERMISSION_CHANGED");
                        checkNow("gps_permission");
                    }
                    case "com.talvario.action.ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED" -> {
                        CLog.v(TAG, "Received ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                        checkNow("ua_permission");
                    }
                    case "com.talvario.action.ACTION_BLUETOOTH_PERMISSION_CHANGED" -> {
                        CLog.v(TAG, "Received ACTION_BLUETOOTH_PERMISSION_CHANGED");
                        checkNow("ble_permission");
                    }
                    case "com.talvario.action.ACTION_SERVICE_RUNNING" -> {
                        CLog.v(TAG, "Received ACTION_SERVICE_RUNNING");
                        checkNow("service_start_stop");
                    }
                    case "com.talvario.action.CONFIGURATION_CHANGED" -> {
                        CLog.v(TAG, "Received ACTION_CONFIGURATION_CHANGED");
                        checkNow("config_change");
                    }
                    case "com.talvario.action.ACTION_POST_NOTIFICATIONS_PERMISSION_CHANGED" -> {
                        CLog.v(TAG, "Received ACTION_POST_NOTIFICATIONS_PERMISSION_CHANGED");
                        checkNow("post_notifications_permission");
                    }
                    // Reached only for an action the filter admits but this switch has no case
                    // for.
                    default -> {
                        CLog.e(TAG, "Unhandled action: " + intent.getAction());
                    }
                }
            }
        };
        // Registered at construction, so checks can be requested before anyone has touched the
        // handler; the first checkNow creates it.
        env.getLocalBroadcastManager().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The handler answers either message by resetting the cached states and re-evaluating the
     * network callback registration.
     */
    void sendTripState(boolean onTrip) {
        getHandler().sendEmptyMessage(onTrip ? MSG_ON_TRIP_START : MSG_ON_TRIP_STOP);
    }

    /**
     * Logs network environment right now.
     * @param force if true the environment is logged even if it did not change
     */
    public void checkNetworkEnvironmentNow(boolean force) {
        CLog.d(TAG, "Checking network now");
        // Removing pending messages of the chosen kind first collapses a queued debounced check.
        // With force false, a log scheduled five seconds out by scheduleNetworkEnvCheck is dropped
        // and run at once instead.
        Handler handler = getHandler();
        int msg = force ? MSG_LOG_NETWORK_ENV : MSG_LOG_CHANGED_NETWORK_ENV;
        handler.removeMessages(msg);
        handler.sendEmptyMessage(msg);
    }

    /**
     * Schedules an immediate check of location, permission, bluetooth and battery settings.
     * @param event the reason for the check, used for logging
     */
    public void checkNow(String event) {
        // The event string is only logged; the message carries no data, so several quick calls
        // queue several identical checks.
        CLog.d(TAG, "checkNow " + event);

        // MSG_CHECK does nothing until the handler has received an authorization value, so calls
        // made before that are dropped rather than deferred.
        getHandler().sendEmptyMessage(MSG_CHECK);
    }

    private void checkLocation() {
        CLog.v(TAG, "checking location");
        LocationManager locationManager = getLocationManager();
        // Edge-triggered: a missing manager is recorded only on the transition away from
        // available, and a returning one only on the transition back, so repeated failing checks
        // log one event.
        if (locationManager == null) {
            if (locationServicesAvailable) {
                CLog.e(TAG, "Cannot access LocationManager");
                locationServicesAvailable = false;
                deviceEventsManager.record(DeviceEvent.LOCATION_SERVICES_MISSING);
            }
            return;
        } else if (!locationServicesAvailable) {
            locationServicesAvailable = true;
            deviceEventsManager.record(DeviceEvent.LOCATION_SERVICES_AVAILABLE);
        }

        // Screen and power-save state are read once and shared by both location checks, so
        // notification suppression is decided from one snapshot.
        boolean isDeviceInteractive = screenMonitor.isInteractive();
        boolean isInPowerSave = isInPowerSave();
        updateNetLocEnabled(locationManager, isDeviceInteractive, isInPowerSave);
        updateGpsPermissionState();
        updateGpsEnabled(locationManager, isDeviceInteractive, isInPowerSave);
    }

    private void updateNetLocEnabled(LocationManager locationManager, boolean isDeviceInteractive, boolean isInPowerSave) {
        boolean netlocEnabled = PermissionUtils.isNetLocEnabled(locationManager);
        CLog.v(TAG, "netlocEnabled=" + netlocEnabled);
        // A null cache means this is the first check since construction or resetState, which
        // always records. For example, netloc off with minimal permission held, power save on and
        // screen off records NETLOC_OFF but shows no notification.
        if (lastNetLocEnabled == null || netlocEnabled != lastNetLocEnabled) {
            DeviceEvent event = DeviceEvent.NETLOC_OFF;
            if (netlocEnabled) {
                event = DeviceEvent.NETLOC_ON;
                serviceNotifier.cancel(ServiceNotificationType.NETLOC);
            } else if (PermissionUtils.hasMinimalNetLocPermission(env.getContext())) {
                // only warn if the permission is held
                if (isInPowerSave && !isDeviceInteractive) {
                    // The cache is still updated below, so the suppressed notification is not
                    // shown later unless the value changes again or resetState clears the cache.
                    CLog.v(TAG, "skipping display of netloc disabled because power save and screen off");
                } else {
                    serviceNotifier.display(ServiceNotificationType.NETLOC, -1);
                }
            }

            deviceEventsManager.record(event);
            lastNetLocEnabled = netlocEnabled;
        }
    }

    private void updateGpsEnabled(LocationManager locationManager, boolean isDeviceInteractive, boolean isInPowerSave) {
        boolean gpsEnabled = PermissionUtils.isGpsEnabled(locationManager);
        CLog.v(TAG, "gpsEnabled=" + gpsEnabled);
        // Unlike net location, the warning here also requires NoLo to be off and full GPS
        // permissions held. The event defaults to LOCATION_SERVICES_OFF and is overwritten below
        // when GPS is on.
        if (lastGpsEnabled == null || gpsEnabled != lastGpsEnabled) {
            DeviceEvent event = DeviceEvent.LOCATION_SERVICES_OFF;
            if (!env.getConfiguration().isNoLoEnabled() &&
                    (!gpsEnabled && PermissionUtils.hasFullGpsPermissions(env.getContext()))) {
                // only warn if full permission is held
                if (isInPowerSave && !isDeviceInteractive) {
                    CLog.v(TAG, "skipping display of gps disabled because power save and screen off");
                } else {
                    serviceNotifier.display(ServiceNotificationType.GPS, -1);
                }
            }
            // Evaluated after the warning block; since the warning requires gpsEnabled to be
            // false, the two branches never both act in one pass.
            if (gpsEnabled) {
                event = DeviceEvent.LOCATION_SERVICES_ON;
                serviceNotifier.cancel(ServiceNotificationType.GPS);
            }
            deviceEventsManager.record(event);
            lastGpsEnabled = gpsEnabled;
        }
    }


    private void updateGpsPermissionState() {
        Device.LocationPermissionState locationPermissionState = PermissionUtils.getGpsPermissionState(env.getContext());
        CLog.v(TAG, "locationPermissionState= " + locationPermissionState);
        // Enums compare by identity, and the null initial value differs from any state, so the
        // first pass always records.
        if (lastGpsPermissionState != locationPermissionState) {
            DeviceEvent event;
            // ALWAYS maps to granted and WHEN_IN_USE to background missing. Any other state,
            // including ones not named here, falls to GPS_PERMISSION_MISSING.
            switch (locationPermissionState) {
                case ALWAYS -> {
                    event = DeviceEvent.GPS_PERMISSION_GRANTED;
                    serviceNotifier.cancel(ServiceNotificationType.GPS_PERMISSION);
                }
                case WHEN_IN_USE -> {
                    event = DeviceEvent.GPS_BACKGROUND_PERMISSION_MISSING;
                    // With NoLo enabled the event is still recorded, but the notification and the
                    // local broadcast are skipped.
                    if (!env.getConfiguration().isNoLoEnabled()) {
                        serviceNotifier.display(ServiceNotificationType.GPS_PERMISSION, -1);
                        env.getLocalBroadcastManager().sendBroadcast(new Intent("com.talvario.action.ACTION_BACKGROUND_GPS_PERMISSION_MISSING"));
                    }
                }
                default -> {
                    event = DeviceEvent.GPS_PERMISSION_MISSING;
                    if (!env.getConfiguration().isNoLoEnabled()) {
                        serviceNotifier.display(ServiceNotificationType.GPS_PERMISSION, -1);
                        env.getLocalBroadcastManager().sendBroadcast(new Intent("com.talvario.action.ACTION_GPS_PERMISSIONS_MISSING"));
                    }
                }
            }
            deviceEventsManager.record(event);
            lastGpsPermissionState = locationPermissionState;
            // Pinged on every permission change in either direction, after the event is recorded
            // and the cache updated.
            btScanBootstrapper.ping();
        }
    }

    private void updateActivityRecognitionPermission() {
        // The runtime activity-recognition permission exists only from Android 10 (Q); on earlier
        // versions nothing is tracked and the cache stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean activityRecognitionPermissionGranted = PermissionUtils.hasUserActivityPermissions(env.getContext());
            // Comparing the boxed cache with != against a primitive unboxes it, which is why the
            // null test must come first.
            if (lastActivityRecognitionPermission == null || lastActivityRecognitionPermission != activityRecognitionPermissionGranted) {
                CLog.v(TAG, "isActivityRecognitionPermissionGranted=" + activityRecognitionPermissionGranted);
                deviceEventsManager.record(activityRecognitionPermissionGranted ?
                        DeviceEvent.ACTIVITY_RECOGNITION_PERMISSION_GRANTED :
                        DeviceEvent.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
                if (!activityRecognitionPermissionGranted) {
                    serviceNotifier.display(ServiceNotificationType.ACTIVITY_RECOGNITION_PERMISSION_MISSING, -1);
                } else {
                    serviceNotifier.cancel(ServiceNotificationType.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
                }

                lastActivityRecognitionPermission = activityRecognitionPermissionGranted;
            }
        }
    }

    private void updateBluetoothState() {
        Configuration configuration = env.getConfiguration();
        // Bluetooth matters only for tag-based detectors or when SVR is enabled; for other setups
        // nothing here runs and the BTLE notification keeps whatever state it had.
        if (configuration.getActiveDriveDetector() == DriveDetectorType.TAG ||
            configuration.getActiveDriveDetector() == DriveDetectorType.EXTERNAL_WITH_TAG ||
                configuration.isSvrEnabled()) {
            CLog.v(TAG, "checking bt");
            // check bt status
            boolean btEnabled = TagUtils.isBtEnabled(env.getContext());
            // The notification is shown or cancelled on every pass, not only on change, and a
            // disabled adapter pings the bootstrapper each time; only the event below is
            // edge-triggered.
            if (btEnabled) {
                serviceNotifier.cancel(ServiceNotificationType.BTLE_DISABLED);
            } else {
                serviceNotifier.display(ServiceNotificationType.BTLE_DISABLED, -1);
                btScanBootstrapper.ping();
            }

            DeviceEvent event = btEnabled ? DeviceEvent.BLUETOOTH_ON : DeviceEvent.BLUETOOTH_OFF;
            // Identity comparison against the null initial value makes the first observation
            // record.
            if (event != lastBluetoothEvent) {
                lastBluetoothEvent = event;
                deviceEventsManager.record(event);
            }
        }
    }

    /**
     * Shared by the tag and phone-only paths of updateBluetoothPermission, so the cache holds
     * whichever permission the active detector depends on. Switching detectors can therefore
     * record a change even when neither permission changed.
     */
    private void updateBluetoothScanPermission(boolean btScanPermission) {
        if (lastBluetoothScanPermission == null || lastBluetoothScanPermission != btScanPermission) {
            CLog.v(TAG, "isBluetoothPermissionGranted=" + btScanPermission);
            deviceEventsManager.record(btScanPermission ?
                    DeviceEvent.BLUETOOTH_PERMISSION_GRANTED :
                    DeviceEvent.BLUETOOTH_PERMISSION_MISSING);
            if (!btScanPermission) {
                serviceNotifier.display(ServiceNotificationType.BLUETOOTH_PERMISSION_MISSING, -1);
            } else {
                serviceNotifier.cancel(ServiceNotificationType.BLUETOOTH_PERMISSION_MISSING);
            }
            lastBluetoothScanPermission = btScanPermission;
        }
    }

    /**
     * Tracks connect permission on its own cache and only records events; it never shows or
     * cancels a notification.
     */
    private void updateBluetoothConnectPermission(boolean btConnectPermission) {
        if (lastBluetoothConnectPermission == null || lastBluetoothConnectPermission != btConnectPermission) {
            CLog.v(TAG, "isBluetoothConnectPermissionGranted=" + btConnectPermission);
            deviceEventsManager.record(btConnectPermission ?
                    DeviceEvent.BLUETOOTH_CONNECT_PERMISSION_GRANTED :
                    DeviceEvent.BLUETOOTH_CONNECT_PERMISSION_MISSING);
            lastBluetoothConnectPermission = btConnectPermission;
        }
    }

    private void updateBluetoothPermission() {
        // Bluetooth scan and connect are runtime permissions from Android 12 (S); earlier versions
        // skip all Bluetooth permission tracking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DriveDetectorType driveDetectorType = env.getConfiguration().getActiveDriveDetector();

            CLog.v(TAG, "Checking Bluetooth Permission");
            if (driveDetectorType == DriveDetectorType.TAG || driveDetectorType == DriveDetectorType.EXTERNAL_WITH_TAG) {
                boolean btScanPermission = PermissionUtils.hasBluetoothScanPermissions(env.getContext());
                updateBluetoothScanPermission(btScanPermission);
            } else if (driveDetectorType == DriveDetectorType.PHONE_ONLY) {
                // phone-only detection is checked against BT_CONNECT
                boolean btConnectPermission = PermissionUtils.hasBluetoothConnectPermission(env.getContext());
                // A missing connect permission therefore raises the BLUETOOTH_PERMISSION_MISSING
                // notification in phone-only mode.
                updateBluetoothScanPermission(btConnectPermission);
            }
            // Runs for every detector type on S and above, including types that take neither
            // branch above.
            updateBluetoothConnectPermission(PermissionUtils.hasBluetoothConnectPermission(env.getContext()));
        }
    }


    /**
     * Both conditions must hold for the full pass; if either fails, all tracked notifications are
     * hidden at once. handleMessage passes the handler's authorization flag.
     */
    void checkDriveState(boolean authorized) {
        UserManager userManager = env.getUserManager();
        if (authorized && userManager.isDriveDetectionActive()) {
            checkLocation();
            updateActivityRecognitionPermission();
            updateBluetoothPermission();
            updateBluetoothState();
            updateBatteryOptimization();
            updateNotificationPermission();
            checkAppLaunchRequired();
        } else {
            CLog.v(TAG, "Cancel: auth=" + authorized + " detectionActive=" + userManager.isDriveDetectionActive());
            // cancel the service notifications while not authorized or drive detection is inactive
            serviceNotifier.forceCancel(ServiceNotificationType.BTLE_DISABLED);
            serviceNotifier.forceCancel(ServiceNotificationType.GOOGLE_PLAY_SERVICE);
            serviceNotifier.forceCancel(ServiceNotificationType.GPS);
            serviceNotifier.forceCancel(ServiceNotificationType.GPS_PERMISSION);
            serviceNotifier.forceCancel(ServiceNotificationType.NETLOC);
            serviceNotifier.forceCancel(ServiceNotificationType.SUSPENDED_POWER_SAVE);
            serviceNotifier.forceCancel(ServiceNotificationType.SUSPENDED_LOW_BATTERY);
            serviceNotifier.forceCancel(ServiceNotificationType.ACTIVITY_RECOGNITION_PERMISSION_MISSING);
            serviceNotifier.forceCancel(ServiceNotificationType.BLUETOOTH_PERMISSION_MISSING);
        }
    }

    private void updateNotificationPermission() {
        SharedPreferences sp = env.getSp();
        // Unlike the in-memory caches, this state lives in shared preferences, so it survives
        // process restarts and resetState.
        boolean notificationState = hasNotificationPermission();
        // Example: with permission granted and no stored key, getBoolean returns false, which
        // differs from true, so PUSH_NOTIFICATION_ON is recorded and true is stored; the next pass
        // reads true and records nothing.
        if (sp.getBoolean("NOTIFICATION_PERMISSION", !notificationState) != notificationState) { // inverted default so the first check records
            CLog.v(TAG, "notificationPermission changed to " + notificationState);
            deviceEventsManager.record(notificationState ?
                    DeviceEvent.PUSH_NOTIFICATION_ON :
                    DeviceEvent.PUSH_NOTIFICATION_OFF);
            sp.edit().putBoolean("NOTIFICATION_PERMISSION", notificationState).apply();
        }
    }

    /**
     * Update if the battery optimization state is changed
     */
    private void updateBatteryOptimization() {
        // A null result means the state could not be determined; it is skipped without touching
        // the cache. equals against the initial null cache is false, so the first non-null reading
        // records and broadcasts.
        Boolean isIgnoringBatteryOptimization = isIgnoringBatteryOptimizations();
        if (isIgnoringBatteryOptimization != null &&
                !isIgnoringBatteryOptimization.equals(lastIgnoringBatteryOptimization)) {
            deviceEventsManager.record(isIgnoringBatteryOptimization ?
                    DeviceEvent.IGNORE_BATTERY_OPTIMIZATION_ON :
                    DeviceEvent.IGNORE_BATTERY_OPTIMIZATION_OFF);
            Intent intent = new Intent("com.talvario.action.ACTION_IGNORE_BATTERY_OPTIMIZATION_CHANGED");
            intent.putExtra("com.talvario.extra.EXTRA_IGNORE_BATTERY_OPTIMIZATION_VALUE", isIgnoringBatteryOptimization);
            // The new value travels as a boolean extra on a local broadcast, alongside the
            // recorded event.
            env.getLocalBroadcastManager().sendBroadcast(intent);
            lastIgnoringBatteryOptimization = isIgnoringBatteryOptimization;
        }
    }

    /**
     * Clears APP_LAUNCH_REQUIRED_FLAG once the App is in the foreground; otherwise logs that the
     * last launch attempt failed.
     */
    private void checkAppLaunchRequired() {
        // Read once and used both for the log line and for the flag decision below.
        AppImportance appImportance = getAppImportance();
        if (appImportance == AppImportance.FOREGROUND) {
            CLog.v(TAG, "cancelling APP_LAUNCH_REQUIRED");
        }

        SharedPreferences sp = env.getSp();
        // The flag defaults to false when absent. This method only ever removes it, and only while
        // the app is in the foreground.
        if (sp.getBoolean("APP_LAUNCH_REQUIRED_FLAG", false)) {
            if (appImportance == AppImportance.FOREGROUND) {
                CLog.i(TAG, "App launch is no longer required");
                sp.edit().remove("APP_LAUNCH_REQUIRED_FLAG").apply();
            } else {
                CLog.i(TAG, "Last attempt to launch service failed");
            }
        }
    }


    /**
     * Clears the location and Bluetooth-state caches and marks location services available, so the
     * next check re-records those events. The activity-recognition, Bluetooth permission and
     * battery-optimization caches are kept, as is the notification state in preferences.
     */
    private void resetState() {
        lastBluetoothEvent = null;
        lastGpsPermissionState = null;
        lastNetLocEnabled = null;
        lastGpsEnabled = null;
        locationServicesAvailable = true;
    }

    AnomalyHandler getHandler() {
        boolean createdNow = false;
        AnomalyHandler result;
        // Creation happens under handlerLock. The subscription and memory timer below run outside
        // the lock, and only in the thread that created the handler, so they happen once per
        // instance.
        synchronized (handlerLock) {
            if (handler == null) {
                createdNow = true;
                CLog.v(TAG, "creating handler");
                final ConcurrentUtils.MonitoredHandlerThread handlerThread =
                        new ConcurrentUtils.MonitoredHandlerThread(
                                "CmtAnomalyChecker", false);
                // The thread must be started before its looper is requested.
                handlerThread.start();
                handler = new AnomalyHandler(handlerThread.getLooper());
            }
            result = handler;
        }

        if (createdNow) {
            final AnomalyHandler finalResult = result;
            // handler observes authorization
            env.getUserManager().subscribe(new OnNextObserver<Long>() {
                @Override
                public void onNext(Long obj) {
                    CLog.v(TAG, "onNext auth " + (obj > 0));
                    // Any positive value counts as authorized; zero or a negative value sends
                    // MSG_ON_NO_AUTH.
                    boolean authorized = obj > 0;
                    finalResult.sendEmptyMessage(authorized ? MSG_ON_AUTH : MSG_ON_NO_AUTH);
                }
            });

            long memMonitorPeriodMs = env.getInternalConfiguration().getMemoryUsageLogIntervalMillis();
            // A zero or negative interval disables the memory log. Otherwise the first sample
            // comes one interval after creation, and handleMessage schedules the rest.
            if (memMonitorPeriodMs > 0) {
                result.sendEmptyMessageDelayed(MSG_MEM_MONITOR, memMonitorPeriodMs);
            }
            // Called once, together with handler creation; its result is not kept.
            AnomalyListener.get(env);
        }
        return result;
    }

    LocationManager getLocationManager() {
        // getSystemService can return null here, which checkLocation treats as location services
        // missing.
        return (LocationManager) env.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    boolean isInPowerSave() {
        return BatteryOptimizationUtils.isInPowerSave(env.getContext());
    }

    Boolean isIgnoringBatteryOptimizations() {
        // Boxed result: null is passed through and treated by updateBatteryOptimization as
        // unknown.
        return BatteryOptimizationUtils.getIsIgnoringBatteryOptimizations(env.getContext());
    }

    /**
     * @return the AppImportance level of the host App
     */
    AppImportance getAppImportance() {
        return BatteryOptimizationUtils.getAppImportance();
    }

    boolean hasNotificationPermission() {
        return PermissionUtils.hasNotificationPermission(env.getContext());
    }


    /**
     * Message codes for AnomalyHandler. Each value must stay distinct because handleMessage
     * switches on it and removeMessages matches by code.
     */
    static final int MSG_ON_TRIP_START = 1001;
    static final int MSG_ON_TRIP_STOP = 1002;
    static final int MSG_LOG_NETWORK_ENV = 1003;
    static final int MSG_LOG_CHANGED_NETWORK_ENV = 1006;
    static final int MSG_ON_AUTH = 1004;
    static final int MSG_ON_NO_AUTH = 1005;
    static final int MSG_MEM_MONITOR = 1007;
    static final int MSG_CHECK = 1000;

    /**
     * Debounce delay for network changes: each change cancels the pending log and restarts the
     * wait, so changes at 0 s, 1 s and 3 s produce a single log at about 8 s.
     */
    static final long NETWORK_ENV_THROTTLE_MS = 5000;

    class AnomalyHandler extends ConcurrentUtils.MonitoredHandler {
        /**
         * Networks currently reporting NET_CAPABILITY_INTERNET. The callback that fills it is
         * registered with this handler, so updates arrive on the handler thread like every other
         * message.
         */
        private final Map<Network, NetworkCapabilities> networkCapabilitiesMap = new HashMap<>();
        private ConnectivityManager.NetworkCallback networkCallback;
        /**
         * Code passed to the latest updateNetworkRegistration call. The initial 0 matches no
         * message, so before any trip a log unregisters the callback.
         */
        private int lastTriggerWhat = 0;
        private boolean networkRegistered = false;

        AnomalyHandler(Looper looper) {
            super("CmtAnomalyChecker", looper);
        }

        Map<Network, NetworkCapabilities> getNetworkCapabilitiesMap() {
            return networkCapabilitiesMap;
        }

        /**
         * Null until the first authorization emission arrives; MSG_CHECK and
         * updateNetworkRegistration both do nothing while it is null.
         */
        private Boolean authorized = null;

        boolean logMemoryUsage() {
            try {
                Runtime runtime = Runtime.getRuntime();

                // Whole mebibytes by integer division, so values round down: a 268,435,456-byte
                // heap limit gives 256, and 1,048,575 free bytes give 0.
                final long mb = 1024 * 1024;
                long maxMB = runtime.maxMemory() / mb;
                long totalMB = runtime.totalMemory() / mb;
                long freeMB = runtime.freeMemory() / mb;
                MemoryUsage memoryUsage = new MemoryUsage(totalMB, freeMB, maxMB);
                CLog.i(TAG, "memory: " + memoryUsage);
                env.getTupleWriter().record(memoryUsage);
                // The result tells handleMessage whether to keep the periodic timer; a failure
                // stops it.
                return true;
            } catch (Exception e) {
                CLog.e(TAG, "logMemoryUsage", e);
                return false;
            }
        }

        void updateNetworkRegistration(int what) {
            // Checked first, so once callbacks are disabled nothing here runs, not even the
            // lastTriggerWhat update.
            if (!networkCallbacksEnabled) {
                return;
            }
            if (authorized == null) {
                CLog.w(TAG, "User in unknown authorization state");
                return;
            }
            // Example: when authorized with logging enabled, this is true for MSG_ON_AUTH and
            // MSG_ON_TRIP_START but false for MSG_ON_TRIP_STOP, which unregisters.
            boolean shouldRegister =
                    env.getInternalConfiguration().isNetworkEnvLoggingEnabled() && authorized &&
                            what != MSG_ON_TRIP_STOP;
            if (networkRegistered != shouldRegister) {
                if (shouldRegister) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    CLog.v(TAG, "registerForNetworkEnv: register");
                    // The SecurityException is caught only on Android 11 (R) and above; when it
                    // happens, callbacks are disabled for good and networkRegistered stays false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            // Passing this handler makes the callbacks run on the handler thread,
                            // so networkCapabilitiesMap is touched from that one thread.
                            connectivityManager.registerNetworkCallback(builder.build(), getNetworkCallback(), this);
                        } catch (SecurityException e) {
                            CLog.e(TAG, "registerNetworkCallback", e);
                            networkCallbacksEnabled = false;
                            return;
                        }
                    } else {
                        connectivityManager.registerNetworkCallback(builder.build(), getNetworkCallback(), this);
                    }
                } else {
                    CLog.v(TAG, "registerForNetworkEnv: unregister");
                    connectivityManager.unregisterNetworkCallback(getNetworkCallback());
                    // Dropping the reference makes getNetworkCallback build a fresh callback for
                    // the next registration instead of reusing the unregistered one.
                    networkCallback = null;
                }
                networkRegistered = shouldRegister;
            }
            // Stored even when registration did not change, so logNetworkEnvironment can tell
            // whether the latest trigger was a trip start.
            lastTriggerWhat = what;
        }

        ConnectivityManager.NetworkCallback getNetworkCallback() {
            // Created on demand and reused until unregistration nulls it, so
            // unregisterNetworkCallback receives the same object that was registered.
            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        Map<Network, NetworkCapabilities> map = getNetworkCapabilitiesMap();
                        NetworkCapabilities oldCapabilities = map.get(network);
                        // A network that loses internet capability is removed rather than stored,
                        // so the map only holds internet-capable networks.
                        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            map.put(network, networkCapabilities);
                        } else {
                            map.remove(network);
                        }
                        CLog.v(TAG, "onChange " + network + " cap: " + oldCapabilities + "->" + networkCapabilities);
                        // Each change restarts the debounce instead of logging directly.
                        scheduleNetworkEnvCheck();
                    }

                    @Override
                    public void onLost(Network network) {
                        NetworkCapabilities oldCapabilities = getNetworkCapabilitiesMap().remove(network);
                        CLog.v(TAG, "onLost " + network + " " + oldCapabilities);
                        scheduleNetworkEnvCheck();
                    }
                };
            }
            return networkCallback;
        }

        void scheduleNetworkEnvCheck() {
            // Removing first lets repeated changes keep pushing the log back, as described for
            // NETWORK_ENV_THROTTLE_MS.
            removeMessages(MSG_LOG_CHANGED_NETWORK_ENV);
            sendEmptyMessageDelayed(MSG_LOG_CHANGED_NETWORK_ENV, NETWORK_ENV_THROTTLE_MS);
        }

        void logNetworkEnvironment(boolean force) {
            if (!networkCallbacksEnabled) {
                return;
            }

            // The snapshot combines telephony, Wi-Fi and the current capability map; change
            // detection relies on NetworkEnvironment.equals.
            NetworkEnvironment networkEnvironment = new NetworkEnvironment(telephonyManager, wifiManager, getNetworkCapabilitiesMap());
            if (!networkEnvironment.equals(AnomalyChecker.this.networkEnvironment)) {
                CLog.i(TAG, "NetEnv changed " + AnomalyChecker.this.networkEnvironment + "->" + networkEnvironment);
                AnomalyChecker.this.networkEnvironment = networkEnvironment;
                env.getTupleWriter().record(networkEnvironment);
            } else if (force) {
                AnomalyChecker.this.networkEnvironment = networkEnvironment;
                CLog.i(TAG, "Logging unchanged NetEnv " + AnomalyChecker.this.networkEnvironment);
                env.getTupleWriter().record(networkEnvironment);
            } else {
                CLog.v(TAG, "NetEnv unchanged " + networkEnvironment);
            }
            // Outside a trip, a registration made on authorization therefore lasts until its first
            // logged environment; without a registration this step is skipped.
            if (lastTriggerWhat != MSG_ON_TRIP_START && networkRegistered) {
                // the callback stays registered only while a trip is running
                CLog.v(TAG, "logNetworkEnv: unregister");
                connectivityManager.unregisterNetworkCallback(getNetworkCallback());
                networkCallback = null;
                networkRegistered = false;
            }
        }

        @Override
        public void handleMessage(Message message1) {
            switch (message1.what) {
                case MSG_CHECK -> {
                    setEvent("PING");
                    // Ignored until an auth emission has set authorized. After that a check runs
                    // whether the flag is true or false, and false takes the cancel path.
                    if (authorized != null) {
                        checkDriveState(authorized);
                    }
                }
                case MSG_ON_TRIP_START -> {
                    setEvent("ON_TRIP_START");
                    // Clearing the caches and the last snapshot makes the trip's first check and
                    // first network log record current values even if they are unchanged.
                    resetState();
                    networkEnvironment = null;
                    updateNetworkRegistration(MSG_ON_TRIP_START);
                    // Takes an immediate memory sample; with a positive interval that sample also
                    // schedules the next one.
                    sendEmptyMessage(MSG_MEM_MONITOR);
                }
                case MSG_ON_TRIP_STOP -> {
                    setEvent("ON_TRIP_STOP");
                    resetState();
                    // Passing MSG_ON_TRIP_STOP makes shouldRegister false, so the callback is
                    // unregistered without waiting for a log.
                    updateNetworkRegistration(MSG_ON_TRIP_STOP);
                }
                case MSG_LOG_NETWORK_ENV -> {
                    setEvent("LOG_NETWORK_ENV");
                    logNetworkEnvironment(true);
                }
                case MSG_LOG_CHANGED_NETWORK_ENV -> {
                    setEvent("LOG_CHANGED_NETWORK_ENV");
                    logNetworkEnvironment(false);
                }
                case MSG_MEM_MONITOR -> {
                    long memMonitorPeriodMs = env.getInternalConfiguration().getMemoryUsageLogIntervalMillis();
                    // The interval is re-read each time, so setting it to zero or a failed sample
                    // ends the timer.
                    if (memMonitorPeriodMs > 0 && logMemoryUsage()) {
                        sendEmptyMessageDelayed(MSG_MEM_MONITOR, memMonitorPeriodMs);
                    }
                }
                case MSG_ON_AUTH -> {
                    setEvent("ON_AUTH");
                    // Only the first authorization, from the unknown state, triggers a check here.
                    // A later MSG_ON_AUTH after MSG_ON_NO_AUTH updates the flag and registration
                    // but runs no check.
                    boolean newNeedsCheck = authorized == null;
                    authorized = true;
                    updateNetworkRegistration(MSG_ON_AUTH);
                    if (newNeedsCheck) {
                        checkDriveState(authorized);
                    }
                }
                case MSG_ON_NO_AUTH -> {
                    setEvent("ON_NO_AUTH");
                    authorized = false;
                    updateNetworkRegistration(MSG_ON_NO_AUTH);
                    // Every loss of authorization runs checkDriveState, which takes its cancel
                    // path and force-cancels the notifications.
                    checkDriveState(authorized);
                }
                default -> {
                    CLog.w(TAG, "Unexpected message type " + message1.what);
                }
            }
        }
    }
}
