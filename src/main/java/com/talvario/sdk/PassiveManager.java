/*
 * Keeps one passive location subscription, an activity-transition subscription and a
 * Bluetooth-permission flag in line with the app's current permissions, and turns location samples
 * and permission changes into local broadcasts. Most work runs as messages on one worker handler
 * thread. The constructor queues, in order, receiver registration, lifecycle-observer registration
 * and one ping of each request type. Local broadcasts (permission changes, app
 * foreground/background from the lifecycle observer, recording start/stop) and the system
 * power-connected broadcast are forwarded into that handler as messages. LocationManager and
 * lifecycle calls are posted to the main thread, while location callbacks arrive on the worker
 * looper, where the listener counts samples and rebroadcasts the ones it accepts.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.Device;
import com.talvario.sdk.types.RecordingLevel;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.PermissionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Listens for location changes and activity transitions
 */
@SuppressLint("StaticFieldLeak")
class PassiveManager {

    /**
     * Used both to send this class's intents and to register actionReceiver. The same instance
     * goes to the lifecycle observer, so its foreground and background intents reach
     * actionReceiver.
     */
    private final LocalBroadcastManager broadcaster;

    // permission poll interval while in the foreground or recording
    private static long PERMISSION_POLL_INTERVAL_MS = TimeUnit.SECONDS.toMillis(15);

    private final CmsProvider cmsProvider;
    private final Context context;
    private final Configuration configuration;
    private final InternalConfiguration internalConfiguration;

    /**
     * LocationManager calls and ProcessLifecycleOwner observer changes are posted here instead of
     * running on the worker thread; lifecycle addObserver and removeObserver must be called on the
     * main thread.
     */
    private final Handler mainHandler;

    private static final String TAG = "PassiveManager";

    /**
     * Each value is a Message.what for PassiveMessageHandler and must stay distinct; handleMessage
     * logs any value it does not match.
     */
    static final int PING_LOCATION = 1000;
    static final int PING_UAT = 1001;   // UserActivityTransitions
    static final int SET_LOCATION_ENABLED = 1002;
    static final int ON_ENTER_FOREGROUND = 1003;
    static final int ON_ENTER_BACKGROUND = 1004;
    static final int ON_POWER_CONNECTED = 1005;
    static final int ADD_LIFECYCLE_OBSERVER = 1006;
    static final int REMOVE_LIFECYCLE_OBSERVER = 1007;
    static final int REGISTER_RECEIVERS = 1008;
    static final int UNREGISTER_RECEIVERS = 1009;
    static final int PING_BLE = 1010;
    static final int PING_POLL_PERMISSIONS = 1011;

    static private PassiveManager instance = null;

    /**
     * Lazy singleton guarded by the class lock. Only the first call's context is used; later
     * arguments are ignored.
     */
    synchronized static PassiveManager getInstance(Context context) {
        if (instance==null) {
            // The application context is stored, so the singleton never keeps an Activity or
            // Service context it was called from.
            context = context.getApplicationContext();
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Configuration configuration = AppConfiguration.getConfiguration(context);
            InternalConfiguration internalConfiguration = InternalConfiguration.get(context);
            CmsProvider cmsProvider = new CmsProvider(context);
            instance = new PassiveManager(context, localBroadcastManager, configuration, internalConfiguration, cmsProvider);
        }
        return instance;
    }

    /**
     * Owns every request flag and stored permission state; they are read and written only while it
     * handles messages.
     */
    private final PassiveMessageHandler handler;
    /**
     * 5 minutes, which is 300000 ms. The listener prints per-provider counts once a sample's
     * wall-clock time is more than this past the previous summary.
     */
    private final long LOCATION_STATUS_LOG_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Constructs a new PassiveManager.
     */
    PassiveManager(Context context,
                   LocalBroadcastManager broadcaster,
                   Configuration configuration,
                   InternalConfiguration internalConfiguration,
                   CmsProvider cmsProvider) {
        this.context = context;
        this.broadcaster = broadcaster;
        this.configuration = configuration;
        this.internalConfiguration = internalConfiguration;
        this.cmsProvider = cmsProvider;

        // Main-thread handler. Work posted here from several messages runs in posting order, so a
        // removeUpdates posted before a requestLocationUpdates also runs before it.
        mainHandler = new Handler(Looper.getMainLooper());

        // The thread is started before its looper is read and the handler is built on it; messages
        // are then handled one at a time in queue order.
        ConcurrentUtils.MonitoredHandlerThread thread = new ConcurrentUtils.MonitoredHandlerThread("CmtPassiveManager", false);
        thread.start();
        handler = new PassiveMessageHandler(thread.getLooper());
        // Receivers are registered first, so the foreground intent that the new observer may
        // trigger finds actionReceiver in place.
        handler.sendEmptyMessage(PassiveManager.REGISTER_RECEIVERS);
        // When the process is already started, adding the observer makes the lifecycle dispatch
        // ON_START at once, which starts the foreground permission poll.
        handler.sendEmptyMessage(PassiveManager.ADD_LIFECYCLE_OBSERVER);

        // initial ping of each request once the handler is created
        handler.sendEmptyMessage(PassiveManager.PING_LOCATION);
        handler.sendEmptyMessage(PassiveManager.PING_UAT);
        handler.sendEmptyMessage(PassiveManager.PING_BLE);
    }

    /**
     * Without activity permission this returns silently. Request failures are logged and
     * clear the active flag that PING_UAT set before the call, so a later ping retries.
     */
    private void createUserActivityTransitions() {
        if (!PermissionUtils.hasUserActivityPermissions(context)) {
            CLog.v(TAG, "createUserActivityTransitions: no permission");
            return;
        }
        try {
            // Runs only from PING_UAT on the worker thread, so clearing
            // handler.userActivityRequestActive in the catch happens on the thread that reads it.
            cmsProvider.requestUserActivityTransitions(configuration.isRecordBicycleTrips());
            CLog.i(TAG, "createUserActivityTransitions OK");
        } catch (Exception ex) {
            CLog.e(TAG, "createUserActivityTransitions failed", ex);
            handler.userActivityRequestActive = false;
        }
    }

    /**
     * Message-driven state machine for all subscriptions. Each case reads and writes its flags
     * without locks, relying on the single worker thread.
     */
    class PassiveMessageHandler extends ConcurrentUtils.MonitoredHandler {
        PassiveManager.AppLifecycleObserver lifecycleObserver = null;
        BroadcastReceiver actionReceiver = null;
        BroadcastReceiver powerReceiver = null;

        /**
         * Each flag means a request was issued, or for BLE that permission was seen, not that it
         * succeeded. For example, locationRequestActive is set right after the request is posted
         * and stays true if that posted request throws.
         */
        boolean userActivityRequestActive = false;
        boolean locationRequestActive = false;
        boolean bleRequestActive = false;
        /**
         * Last permission states seen by the check methods; null until the first check of each
         * kind.
         */
        Device.LocationPermissionState locationPermissionState = null;
        Device.ActivityRecognitionPermissionState activityRecognitionPermissionState = null;
        Device.BluetoothPermissionState bluetoothPermissionState = null;


        /**
         * Each check also stores the new state, so one change is broadcast once. actionReceiver
         * receives these same intents and turns them into PING_LOCATION, PING_UAT or PING_BLE, so
         * a detected change leads to re-subscription.
         */
        private void broadcastPermissionChanges() {
            if (checkLocationPermissionChanged()) {
                CLog.i(TAG, "broadcasting ACTION_LOCATION_PERMISSION_CHANGED");
                Intent intent = new Intent("com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED");
                broadcaster.sendBroadcast(intent);
            }
            if (checkActivityRecognitionPermissionChanged()) {
                CLog.i(TAG, "broadcasting ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                Intent intent = new Intent("com.talvario.action.ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                broadcaster.sendBroadcast(intent);
            }
            // The version test comes first, so below API 31 the Bluetooth state is neither read
            // nor stored.
            if (android.os.Build.VERSION.SDK_INT >= 31 && checkBluetoothPermissionChanged()) {
                CLog.i(TAG, "broadcasting ACTION_BLUETOOTH_PERMISSION_CHANGED");
                Intent intent = new Intent("com.talvario.action.ACTION_BLUETOOTH_PERMISSION_CHANGED");
                broadcaster.sendBroadcast(intent);
            }
        }

        /**
         * Runs on the main thread through mainHandler. The null check keeps a repeated
         * ADD_LIFECYCLE_OBSERVER from adding a second observer.
         */
        private void addLifecycleObserver() {
            if (lifecycleObserver==null) {
                lifecycleObserver = new PassiveManager.AppLifecycleObserver(broadcaster);
                ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
            }
        }

        /**
         * Also main-thread only. Clearing the field lets a later ADD create a fresh observer.
         */
        private void removeLifecycleObserver() {
            if (lifecycleObserver!=null) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                lifecycleObserver = null;
            }
        }

        PassiveMessageHandler(Looper looper) {
            super("CmtPassiveManager", looper);
        }

        /**
         * Compare-and-store: returns true and keeps the new state when it differs from the stored
         * one, so the first call after construction always returns true. The location and
         * activity-recognition checks below follow the same pattern. The current state must be
         * non-null, because equals is called on it.
         */
        boolean checkBluetoothPermissionChanged() {
            Device.BluetoothPermissionState currentBluetoothPermissionState = PermissionUtils.getBluetoothScanPermissionState(context);
            if (!currentBluetoothPermissionState.equals(bluetoothPermissionState)) {      // equals works for null
                CLog.i(TAG, "bluetoothPermissionState " + bluetoothPermissionState + "->" + currentBluetoothPermissionState);
                bluetoothPermissionState = currentBluetoothPermissionState;
                return true;
            }
            return false;
        }

        boolean checkLocationPermissionChanged() {
            Device.LocationPermissionState currentLocationPermissionState = PermissionUtils.getGpsPermissionState(context);
            if (!currentLocationPermissionState.equals(locationPermissionState)) {      // equals works for null
                CLog.i(TAG, "locationPermissionState " + locationPermissionState + "->" + currentLocationPermissionState);
                locationPermissionState = currentLocationPermissionState;
                return true;
            }
            return false;
        }

        boolean checkActivityRecognitionPermissionChanged() {
            Device.ActivityRecognitionPermissionState currentActivityRecognitionPermissionState = PermissionUtils.getActivityRecognitionPermissionState(context);
            if (!currentActivityRecognitionPermissionState.equals(activityRecognitionPermissionState)) {      // equals works for null
                CLog.i(TAG, "activityRecognitionPermissionState " + activityRecognitionPermissionState + "->" + currentActivityRecognitionPermissionState);
                activityRecognitionPermissionState = currentActivityRecognitionPermissionState;
                return true;
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 equal to 1 enables location; any other value, for example 0 from
                // ON_POWER_CONNECTED, disables it.
                case SET_LOCATION_ENABLED: {
                    setEvent("SET_LOCATION_ENABLED" + msg.arg1);

                    boolean enableLocation = msg.arg1 == 1;

                    if (enableLocation) {
                        // enabling goes through the permission-checked ping
                        sendEmptyMessage(PING_LOCATION);
                    }
                    else {
                        // remove only if it's already requested
                        if (locationRequestActive) {
                            // Removal is posted to the main thread while the flag is cleared right
                            // away. Both removal and any later request go through mainHandler, so
                            // they still run in that order.
                            mainHandler.post(new Runnable() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void run() {
                                    try {
                                        LocationManager locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                                        locManager.removeUpdates(locationListener);
                                    } catch (Exception e) {
                                        CLog.e(TAG, "Failed to remove location requests", e);
                                    }
                                }
                            });
                            // Printed when the removal is posted, before it has run.
                            CLog.i(TAG, "Location requests removed");
                        }
                        // Cleared in both branches, so the next PING_LOCATION issues a new
                        // request.
                        locationRequestActive = false;
                    }
                    break;
                }
                case PING_UAT: {
                    setEvent("PING_UAT");
                    // re-check the permission and request user activity transitions if not already active
                    checkActivityRecognitionPermissionChanged();
                    if (PermissionUtils.hasUserActivityPermissions(context)) {
                        if (!userActivityRequestActive) {   // only retransmit subscription if it isn't already
                            // Set before the call so that createUserActivityTransitions can reset
                            // it on failure; the next PING_UAT then tries again.
                            userActivityRequestActive = true;
                            createUserActivityTransitions();
                        } else {
                            CLog.v(TAG, "UAT request already active");
                        }
                    } else {
                        if (userActivityRequestActive) {
                            CLog.w(TAG, "UAT request became inactive due to permissions change");
                        } else {
                            CLog.v(TAG, "UAT request not active due to lack of permissions");
                        }
                        userActivityRequestActive = false;
                    }
                    break;
                }
                case PING_LOCATION: {
                    setEvent("PING_LOCATION");
                    checkLocationPermissionChanged();
                    // Both the GPS and the network-location minimal permission are needed; without
                    // either one, no request is made and the flag is cleared.
                    if (PermissionUtils.hasMinimalGpsPermission(context) && PermissionUtils.hasMinimalNetLocPermission(context)) {
                        if (!locationRequestActive) {
                            // The passive provider, a 1000 ms minimum interval and 0 m minimum
                            // distance are used. Callbacks go to the worker looper, so the
                            // listener runs on the same thread as this switch.
                            mainHandler.post(new Runnable() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void run() {
                                    try {
                                        LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                                        locManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0, locationListener, handler.getLooper());
                                        CLog.i(TAG, "Location requested");
                                    } catch (Exception e) {
                                        CLog.e(TAG, "Failed to request location", e);
                                    }
                                }
                            });
                            locationRequestActive = true;
                        } else {
                            CLog.v(TAG, "Location request already active");
                        }
                    } else {
                        if (locationRequestActive) {
                            CLog.w(TAG, "Location request became inactive due to permissions change");
                        } else {
                            CLog.v(TAG, "Location request not active due to lack of permissions");
                        }
                        locationRequestActive = false;
                    }
                    break;
                }
                // Below API 31 this case does nothing. No scan is started here; bleRequestActive
                // only tracks whether the scan permission has been seen.
                case PING_BLE: {
                    setEvent("PING_BLE");
                    if (android.os.Build.VERSION.SDK_INT >= 31) {
                        if (PermissionUtils.hasBluetoothScanPermissions(context)) {
                            if (!bleRequestActive) {
                                // The stored Bluetooth state is updated only on the switch to
                                // active, not on every ping.
                                checkBluetoothPermissionChanged();
                                bleRequestActive = true;
                            } else {
                                CLog.v(TAG, "BLE request already active");
                            }
                        } else {
                            if (bleRequestActive) {
                                CLog.w(TAG, "BLE request became inactive due to permissions change");
                            } else {
                                CLog.v(TAG, "BLE request not active due to lack of permissions");
                            }
                            bleRequestActive = false;
                        }
                    }
                    break;
                }
                // Also serves as the tick of the foreground permission poll: each run clears
                // pending lifecycle messages, broadcasts any changes and schedules itself again
                // after PERMISSION_POLL_INTERVAL_MS (15 s).
                case ON_ENTER_FOREGROUND: {
                    setEvent("ON_ENTER_FOREGROUND");
                    CLog.v(TAG, "onEnterForeground");
                    // Removing the pending tick first keeps a second foreground intent from
                    // starting a parallel poll chain.
                    removeMessages(ON_ENTER_FOREGROUND);
                    removeMessages(ON_ENTER_BACKGROUND);

                    broadcastPermissionChanges();
                    // start polling
                    sendEmptyMessageDelayed(ON_ENTER_FOREGROUND, PERMISSION_POLL_INTERVAL_MS);
                    break;
                }
                case ON_ENTER_BACKGROUND: {
                    setEvent("ON_ENTER_BACKGROUND");
                    removeMessages(ON_ENTER_BACKGROUND);
                    // Removing the queued ON_ENTER_FOREGROUND cancels the next tick and ends the
                    // poll chain.
                    removeMessages(ON_ENTER_FOREGROUND); // stop polling
                    break;
                }
                case REGISTER_RECEIVERS: {
                    setEvent("REGISTER_RECEIVERS");
                    // The null checks make a repeated REGISTER_RECEIVERS harmless.
                    if (actionReceiver == null) {
                        // LocalBroadcastManager delivers to this receiver on the main thread. Each
                        // action is only forwarded as a message, so the work runs on the worker
                        // thread.
                        actionReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                String action = intent.getAction();
                                switch(action) {
                                    case "com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED": {
                                        CLog.v(TAG, "Received ACTION_LOCATION_PERMISSION_CHANGED");
                                        handler.sendEmptyMessage(PassiveManager.PING_LOCATION);
                                        break;
                                    }
                                    case "com.talvario.action.ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED": {
                                        CLog.v(TAG, "Received ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                                        handler.sendEmptyMessage(PassiveManager.PING_UAT);
                                        break;
                                    }
                                    case "com.talvario.action.ACTION_APP_LIFECYCLE_FOREGROUND": {
                                        CLog.v(TAG, "Received ACTION_APP_LIFECYCLE_FOREGROUND");
                                        handler.sendEmptyMessage(PassiveManager.ON_ENTER_FOREGROUND);
                                        break;
                                    }
                                    case "com.talvario.action.ACTION_APP_LIFECYCLE_BACKGROUND": {
                                        CLog.v(TAG, "Received ACTION_APP_LIFECYCLE_BACKGROUND");
                                        handler.sendEmptyMessage(PassiveManager.ON_ENTER_BACKGROUND);
                                        break;
                                    }
                                    case "com.talvario.action.ACTION_BLUETOOTH_PERMISSION_CHANGED": {
                                        CLog.v(TAG, "Received ACTION_BLUETOOTH_PERMISSION_CHANGED");
                                        handler.sendEmptyMessage(PassiveManager.PING_BLE);
                                        break;
                                    }
                                    case "com.talvario.action.START_STOP_CHANGE": {
                                        CLog.v(TAG, "Received ACTION_START_STOP_CHANGE");
                                        StartStopTuple startStopTuple = intent.getParcelableExtra("com.talvario.extra.START_STOP_CHANGE");
                                        // At HIGH level a separate 15 s poll starts. Any other
                                        // level removes queued ticks, which ends that chain.
                                        if (startStopTuple.getLevel() == RecordingLevel.HIGH)
                                        {
                                            // poll the permission state while recording at high level
                                            handler.sendEmptyMessage(PassiveManager.PING_POLL_PERMISSIONS);
                                        }
                                        else {
                                            handler.removeMessages(PassiveManager.PING_POLL_PERMISSIONS);
                                        }
                                        break;
                                    }
                                    default:
                                        CLog.w(TAG, "Unexpected intent action " + intent.getAction());
                                }
                            }
                        };

                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.talvario.action.ACTION_ACTIVITY_RECOGNITION_PERMISSION_CHANGED");
                        intentFilter.addAction("com.talvario.action.ACTION_BLUETOOTH_PERMISSION_CHANGED");
                        intentFilter.addAction("com.talvario.action.ACTION_LOCATION_PERMISSION_CHANGED");
                        intentFilter.addAction("com.talvario.action.ACTION_APP_LIFECYCLE_FOREGROUND");
                        intentFilter.addAction("com.talvario.action.ACTION_APP_LIFECYCLE_BACKGROUND");
                        intentFilter.addAction("com.talvario.action.START_STOP_CHANGE");
                        broadcaster.registerReceiver(actionReceiver, intentFilter);
                    }
                    if (powerReceiver == null) {
                        // Power events are system broadcasts and never pass through
                        // LocalBroadcastManager, so this receiver is registered on the application
                        // context.
                        powerReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent.getAction() == null) {
                                    return;
                                }

                                switch (intent.getAction()) {
                                    case Intent.ACTION_POWER_CONNECTED:
                                        CLog.v(TAG, "Received ACTION_POWER_CONNECTED");
                                        handler.sendEmptyMessage(PassiveManager.ON_POWER_CONNECTED);
                                        break;
                                    default:
                                        CLog.w(TAG, "Unexpected  intent action " + intent.getAction());
                                }
                            }
                        };
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
                        context.registerReceiver(powerReceiver, intentFilter);
                    }

                    break;
                }
                // Each receiver is unregistered from the same source it was registered with, and
                // its field is cleared so that REGISTER can add it again.
                case UNREGISTER_RECEIVERS: {
                    setEvent("UNREGISTER_RECEIVERS");
                    if (actionReceiver !=null) {
                        broadcaster.unregisterReceiver(actionReceiver);
                        actionReceiver = null;
                    }
                    if (powerReceiver !=null) {
                        context.unregisterReceiver(powerReceiver);
                        powerReceiver = null;
                    }
                    break;
                }
                case ADD_LIFECYCLE_OBSERVER:
                    setEvent("ADD_LIFECYCLE_OBSERVER");
                    // Posted because the lifecycle observer must be added and removed on the main
                    // thread.
                    mainHandler.post(this::addLifecycleObserver);
                    break;
                case REMOVE_LIFECYCLE_OBSERVER:
                    setEvent("REMOVE_LIFECYCLE_OBSERVER");
                    mainHandler.post(this::removeLifecycleObserver);
                    break;
                // Watchdog for a stalled subscription. sampleCount counts every sample past the
                // zero-coordinate check since the previous power-connect event or construction,
                // including skipped fused duplicates. When it is 0, a disable message goes out at
                // once and PING_LOCATION after 5000 ms (1000*5). The disable clears
                // locationRequestActive, so the ping requests again.
                case ON_POWER_CONNECTED: {
                    setEvent("ON_POWER_CONNECTED");
                    if (PassiveManager.this.locationListener.sampleCount == 0) {
                        CLog.w(TAG, "No locations received since last power connected event. Restarting passive location listener.");
                        Message message =Message.obtain();
                        message.what = SET_LOCATION_ENABLED;
                        message.arg1 = 0; // disable first
                        sendMessage(message);
                        sendEmptyMessageDelayed(PassiveManager.PING_LOCATION, 1000*5); //should be enabled again in 5 sec
                    }
                    // Reset on every power event, so the next check covers only the period until
                    // the next connect.
                    PassiveManager.this.locationListener.sampleCount= 0;
                    break;
                }
                // Same self-rescheduling shape as the foreground tick, but an independent chain.
                // Removing first keeps repeated HIGH notifications from stacking chains.
                case PING_POLL_PERMISSIONS: {
                    setEvent("PING_POLL_PERMISSION");

                    removeMessages(PING_POLL_PERMISSIONS);
                    broadcastPermissionChanges();
                    // start polling
                    sendEmptyMessageDelayed(PING_POLL_PERMISSIONS, PERMISSION_POLL_INTERVAL_MS);
                    break;
                }

                default: {
                    CLog.w(TAG, "Unexpected message type " + msg.what);
                }
            }
        }
    }

    /**
     * Static and holding only the broadcaster. It turns process-wide ON_START and ON_STOP into
     * local intents, which actionReceiver maps to ON_ENTER_FOREGROUND and ON_ENTER_BACKGROUND.
     */
    private static class AppLifecycleObserver implements LifecycleObserver {
        private final LocalBroadcastManager broadcaster;
        AppLifecycleObserver(LocalBroadcastManager broadcaster) {
            this.broadcaster = broadcaster;
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onEnterBackground() {
            broadcaster.sendBroadcast(new Intent("com.talvario.action.ACTION_APP_LIFECYCLE_BACKGROUND"));
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onEnterForeground() {
            broadcaster.sendBroadcast(new Intent("com.talvario.action.ACTION_APP_LIFECYCLE_FOREGROUND"));
        }
    }

    /**
     * Its callbacks run on the worker looper, so its counters share a thread with
     * ON_POWER_CONNECTED, which reads and resets sampleCount.
     */
    class PassiveLocationListener implements LocationListener {

        /**
         * -1 matches none of the three status codes handled below, so the first status report is
         * always stored.
         */
        private int lastStatus = -1;
        /**
         * null means no callback yet, so the first enable or disable callback is always logged.
         */
        public Boolean providerEnabled = null;
        /**
         * Per-provider sample counts since the last summary. Skipped fused duplicates are counted
         * under "fused_dup".
         */
        private final Map<String, Integer> providerCounts = new HashMap<>();
        /**
         * Starts at 0, so the first sample whose wall-clock time is later than 300000 ms prints a
         * summary at once.
         */
        private long lastBatchTime = 0;
        private int sampleCount = 0;
        /**
         * Elapsed-realtime milliseconds of the last broadcast sample of any provider, not only
         * fused. Dedupe compares against it.
         */
        private long lastAcceptedFusedTime = 0;

        @Override
        public void onLocationChanged(Location loc) {
            // drop samples at zero coordinates
            if (loc.getLatitude() == 0.0 || loc.getLongitude() == 0.0) {
                CLog.i(TAG, "Dropping questionable location sample " + loc);
                return;
            }

            // Elapsed-realtime time is monotonic, so the one-second dedupe window is not affected
            // by wall-clock changes.
            long locationNanos = loc.getElapsedRealtimeNanos();
            long locationTimeMs = TimeUnit.NANOSECONDS.toMillis(locationNanos);
            boolean skip = false;
            String provider = loc.getProvider();
            if (internalConfiguration.isDeduplicateFusedLocationEnabled()) {
                // A null provider is replaced only when dedupe is enabled; otherwise null becomes
                // a key in providerCounts.
                if (provider == null) {      // treat a missing provider as network
                    provider = LocationManager.NETWORK_PROVIDER;
                }
                // skip a fused sample that arrives within a second of the last accepted sample
                if (LocationManager.FUSED_PROVIDER.equals(provider)) {    // fused location provider
                    // Example: the last accepted sample was at 10000000 ms and a fused sample
                    // arrives at 10000400 ms. The difference 400 is under 1000, so it is counted
                    // as "fused_dup", not broadcast, and the reference time stays the same.
                    // Math.abs also catches a sample stamped slightly earlier.
                    if (Math.abs(locationTimeMs - lastAcceptedFusedTime) < 1000) {
                        provider = "fused_dup";
                        skip = true;
                    }
                }
            }

            CLog.v(TAG, "onLocationChanged " + provider + " " + loc);

            sampleCount += 1;

            int cnt = providerCounts.containsKey(provider) ? providerCounts.get(provider) : 0;
            providerCounts.put(provider, cnt + 1);

            // This uses the wall-clock getTime, unlike dedupe. The count for the current sample
            // was added just above, so it is part of the summary, and clearing afterwards starts
            // the next window.
            if (loc.getTime() - lastBatchTime > LOCATION_STATUS_LOG_INTERVAL_MS) {   // if it's been a while...
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Integer> e : providerCounts.entrySet())  {
                    sb.append("[").append(e.getKey()).append("->").append(e.getValue()).append("]");
                }
                CLog.i(TAG, sb.toString());
                lastBatchTime = loc.getTime();
                providerCounts.clear();
            }

            // A skipped sample is still counted but not broadcast. The Location goes out as the
            // "location" extra.
            if (!skip) {
                lastAcceptedFusedTime = locationTimeMs;
                Intent intent = new Intent("com.talvario.action.ACTION_LOCATION_RECEIVED");
                intent.putExtra("location", loc);
                PassiveManager.this.broadcaster.sendBroadcast(intent);
            }
        }

        @Override
        public void onProviderDisabled(String arg0) {
            // Logs only on a change of state; repeated disable callbacks are ignored.
            if (providerEnabled==null || providerEnabled) {
                CLog.i(TAG, "onProviderDisabled");
                providerEnabled = false;
            }
        }

        @Override
        public void onProviderEnabled(String arg0) {
            if (providerEnabled==null || !providerEnabled) {
                CLog.i(TAG, "onProviderEnabled");
                providerEnabled = true;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Repeats of the same status are ignored. A code other than the three below is stored
            // but not logged.
            if (status == lastStatus) {
                return;
            }
            lastStatus = status;
            if (status == LocationProvider.OUT_OF_SERVICE) {
                CLog.w(TAG, "OUT_OF_SERVICE");
            }
            else if (status == LocationProvider.AVAILABLE) {
                CLog.i(TAG, "AVAILABLE");
            }
            else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                CLog.w(TAG, "TEMPORARILY_UNAVAILABLE");
            }
        }

    }

    /**
     * One instance serves both requestLocationUpdates and removeUpdates, and removal matches on
     * this object. Java runs field initializers before the constructor body, so it is set before
     * the constructor queues any message.
     */
    private final PassiveLocationListener locationListener = new PassiveLocationListener();


}
