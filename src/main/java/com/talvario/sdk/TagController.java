/*
 * Runs tag detection, tag connection and tag-driven trip start and stop on one dedicated handler
 * thread. Scan results, companion-device events, Bluetooth on/off changes, connection-manager
 * callbacks, and location and activity-transition broadcasts each become a Message, and
 * TagControllerHandler handles them one at a time, so trip and end-state fields are only touched
 * on that thread. A sensed tag goes through validateTag, which may start a connection through a
 * TagConnectionManager created on first use. The connected callback then starts or continues a
 * TagTrip and asks the foreground starter to launch the recording service. On disconnect, delayed
 * checks keep the trip alive while fresh GPS fixes show speed, and end it at a hard-stop deadline
 * or on a vehicle-exit transition. connectionLock guards connectionManager, which other threads
 * also read through currentState.
 */
package com.talvario.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.talvario.sdk.bluetooth.BtScanVersion;
import com.talvario.sdk.bluetooth.CmtBluetoothDevice;
import com.talvario.sdk.bluetooth.CmtBluetoothManager;
import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.cms.types.DetectedActivityType;
import com.talvario.sdk.cms.types.UserActivityTransition;
import com.talvario.sdk.cms.types.UserActivityTransitionType;
import com.talvario.sdk.internal.tag.TagMuleManager;
import com.talvario.sdk.internal.tag.TagSensed;
import com.talvario.sdk.internal.tag.TagSensedTripStatus;
import com.talvario.sdk.internal.types.BtScanRestart;
import com.talvario.sdk.internal.types.TagConnectData;
import com.talvario.sdk.internal.types.TagConnectImpactData;
import com.talvario.sdk.internal.types.TagConnectedData;
import com.talvario.sdk.internal.types.TagConnectedStats;
import com.talvario.sdk.internal.types.TagStatus;
import com.talvario.sdk.internal.types.TagTripAndImpactData;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.DriveDetectorType;
import com.talvario.sdk.types.NonStartReasons;
import com.talvario.sdk.types.TagSummary;
import com.talvario.sdk.types.TripSummary;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.Sp;
import com.talvario.sdk.util.StringUtils;
import com.talvario.sdk.util.TagUtils;

import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Conducts scanning and connecting. Receives sensed tags through {@link #handleTag(BtScanRecord)} and tries to
 * connect to them. Connection is done in the {@link TagConnectionManager}. Trip recording starts from
 * {@link TagConnectedData#getTagStatus()}
 */
class TagController extends TagControllerBase implements TagHandler {

    private static final String TAG = "TagController";

    /**
     * Message codes that TagControllerHandler.handleMessage switches on. Each entry point posts
     * one of them, so the work runs on the controller thread in the order it arrives.
     */
    private static final int MSG_RESUME_PHONE_CONNECTION = 1000;
    private static final int MSG_TAG_SCAN_RECORD = 1001;
    private static final int MSG_ON_BT_ENABLED = 1002;
    private static final int MSG_ON_BT_DISABLED = 1003;
    private static final int MSG_ON_LOCATION_RECEIVED = 1004;
    private static final int MSG_ON_IMPACT = 1005;
    private static final int MSG_ON_CONNECTING = 1006;
    private static final int MSG_ON_CONNECTED = 1007;
    private static final int MSG_ON_DISCONNECTING = 1008;
    private static final int MSG_ON_DISCONNECTED = 1009;
    private static final int MSG_DISCONNECT = 1010;
    private static final int MSG_CHECK_TRIP_END = 1011;
    private static final int MSG_ON_DATA_RECEIVED = 1012;
    private static final int MSG_UNREGISTER_RECEIVER = 1013;
    private static final int MSG_ON_UAT_RECEIVED = 1014;
    private static final int MSG_ON_COMPANION_DEVICE_APPEARED = 1015;
    private static final int MSG_ON_COMPANION_DEVICE_DELAY_COMPLETED = 1016;
    private static final int MSG_ON_SETUP_COMPLETED = 1017;

    /**
     * Guards connectionManager. The handler thread creates and uses the manager, but static
     * callers such as isConnected and isConnecting read its state from their own threads through
     * currentState.
     */
    private final Object connectionLock = new Object();
    /**
     * Stays null until the first startTagConnection. After that the same manager is reused for
     * every later connection and is never replaced.
     */
    private TagConnectionManager connectionManager;
    /**
     * Receives the raw status bytes from onNotifyStatus directly on the callback's thread, without
     * going through the handler. ReplaySubject.create keeps every value and replays it to each new
     * subscriber.
     */
    private final ReplaySubject statusSubject = ReplaySubject.create();

    /**
     * Records the last MAC rejected at one validateTag stage and the SystemClock.uptimeMillis time
     * of that rejection. Repeats of the same MAC within 60 s are then logged through CLog.v
     * instead of CLog.di or CLog.i.
     */
    private static class RejectedTag {
        final String mac;
        final long timestampMillis;

        RejectedTag(String mac, long timestampMillis) {
            this.mac = mac;
            this.timestampMillis = timestampMillis;
        }
    }

    /**
     * Holds the last tag that failed the connectable-flag check. reset clears it.
     */
    private RejectedTag lastUnconnectableTag = null;
    /**
     * Holds the last tag that failed statusManager.isOkToConnect. reset clears it.
     */
    private RejectedTag lastWrongCompanyTag = null;

    /**
     * Turns BluetoothProfile connection-state ints into names for logging. Any value outside the
     * four known states returns "Unknown".
     */
    static String connectionStateName(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "Disconnected";
            case BluetoothProfile.STATE_CONNECTING:
                return "Connecting";
            case BluetoothProfile.STATE_CONNECTED:
                return "Connected";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "Disconnecting";
            default:
                return "Unknown";
        }
    }

    /**
     * Creates the singleton on first call from a plain Context by wrapping it in the default
     * environments. It is synchronized on the class, the same monitor the other static accessors
     * use, so concurrent first calls build only one controller.
     */
    protected static synchronized TagController get(Context context) {
        if (instance == null) {
            instance = get(new DefaultCoreEnv(context), new TagEnvImpl(context));
        }
        return instance;
    }

    /**
     * Moves TagConnectionManager callbacks onto the handler thread by posting a Message with the
     * payload in obj, which keeps connection events ordered with scan and location messages. Only
     * status notifications skip the handler and go straight to statusSubject.
     */
    private final TagConnectionListener connectionListener = new TagConnectionListener() {
        @Override
        public void onNotifyStatus(byte[] status) {
            statusSubject.onNext(status);
        }

        @Override
        public void onTagConnected(TagConnectedData connectedData) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_CONNECTED;
            msg.obj = connectedData;
            handler.sendMessage(msg);
        }

        @Override
        public void onTagDisconnecting(TagConnectData tagConnectData) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_DISCONNECTING;
            msg.obj = tagConnectData;
            handler.sendMessage(msg);
        }

        @Override
        public void onTagDisconnected(TagConnectData tagConnectData) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_DISCONNECTED;
            msg.obj = tagConnectData;
            handler.sendMessage(msg);
        }

        @Override
        public void onTagConnecting(TagConnectData tagConnectData) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_CONNECTING;
            msg.obj = tagConnectData;
            handler.sendMessage(msg);
        }

        @Override
        public void onDataReceived() {
            handler.sendEmptyMessage(MSG_ON_DATA_RECEIVED);
        }

        @Override
        public void onImpact(TagConnectImpactData connectImpactData) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_IMPACT;
            msg.obj = connectImpactData;
            handler.sendMessage(msg);
        }

        @Override
        public void onSetupCompleted(TagConnectData connectData) {
            Message msg = Message.obtain();
            msg.what = MSG_ON_SETUP_COMPLETED;
            msg.obj = connectData;
            handler.sendMessage(msg);
        }
    };

    /**
     * Reads the instance under the class lock. It also returns true while the manager is
     * DISCOVERING or INITIALIZING, because currentState reports both as CONNECTING. It returns
     * false when no controller exists.
     */
    static synchronized boolean isConnecting() {
        TagController tc = instance;
        return tc != null && tc.getConnectionState() == TagConnectionState.CONNECTING;
    }

    /**
     * Reads the instance under the class lock but does the work outside it. The disconnect message
     * is queued before reset queues MSG_UNREGISTER_RECEIVER, so the handler asks the manager to
     * disconnect before it drops the broadcast receiver. The static instance stays set, so a later
     * get returns this same controller.
     */
    static void shutdown() {
        TagController controller;
        synchronized (TagController.class) {
            controller = instance;
        }
        if (controller != null) {
            controller.handler.sendEmptyMessage(MSG_DISCONNECT);
            CLog.v(TAG, "shutdown");
            controller.reset();
            controller.statusManager.clearFirstSeenTimes();
        } else {
            CLog.v(TAG, "already shutdown");
        }
    }

    /**
     * Posts the request instead of calling the manager directly, so the disconnect is ordered
     * after any messages already queued.
     */
    void disconnect() {
        handler.sendEmptyMessage(MSG_DISCONNECT);
    }

    /**
     * Both states are handled on the handler thread. Enabled only records the event; disabled
     * disconnects any connection that is not already DISCONNECTED.
     */
    void onBluetoothStateChanged(boolean btEnabled) {
        handler.sendEmptyMessage(btEnabled ? MSG_ON_BT_ENABLED : MSG_ON_BT_DISABLED);
    }

    /**
     * Guarded by the TagController monitor. The handler reads it inside
     * synchronized(TagController.this) when deciding whether to schedule the next resume attempt.
     */
    private boolean resumeEnabled = false;

    /**
     * Does nothing when the value is unchanged. Any pending attempt is removed either way.
     * Enabling then runs one attempt right away, which keeps rescheduling itself every 60 s.
     * Disabling leaves nothing queued, which ends that loop.
     */
    synchronized void setResumeEnabled(boolean resumeEnabled) {
        if (this.resumeEnabled == resumeEnabled) {
            return;
        }
        this.resumeEnabled = resumeEnabled;
        handler.removeMessages(MSG_RESUME_PHONE_CONNECTION);
        if (resumeEnabled) {
            handler.sendEmptyMessage(MSG_RESUME_PHONE_CONNECTION);
        }
    }

    /**
     * Builds one manufacturer-data entry for each UUID from getScanUuids, in the same order. With
     * an override UUID the result has exactly one element.
     */
    static List<byte[]> getManufacturerDataForScan(Context context, String logTag) {
        List<byte[]> uuidList = getScanUuids(context, logTag);
        List<byte[]> manufacturerDataList = new ArrayList<>();
        for (byte[] uuid : uuidList) {
            byte[] data = TagUtils.getManufactureData(uuid);
            manufacturerDataList.add(data);
        }
        return manufacturerDataList;
    }

    /**
     * Builds the singleton from the given environments and production collaborators.
     * Sdk.throwIfNotInitialized runs before anything is constructed, so a call before SDK
     * initialization throws and leaves instance null.
     */
    protected static synchronized TagController get(CoreEnv coreEnv, TagEnv tagEnv) {
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            instance = new TagController(coreEnv, tagEnv, TagStatusManager.get(coreEnv),
                    new TagConnectionManagerFactoryImpl(coreEnv, tagEnv, TagStatusManager.get(coreEnv),
                            TagDb.get(coreEnv.getContext()), SdkComponentImpl.getInstance().getTagMuleManager(),
                            ImpactManagerObservable.getInstance()),
                    TagConnectionStatusObserver.get(),
                    ForegroundStarterFactory.create(coreEnv), TagDb.get(coreEnv.getContext()),
                    SdkComponentImpl.getInstance().getTagMuleManager(),
                    ImpactManagerObservable.getInstance(), DriveDb.get(coreEnv.getContext()),
                    BtScanBootstrapper.get(), StillnessDetector.get(coreEnv.getContext()), new CmsProvider(coreEnv.getContext()));
        }
        return instance;
    }

    /**
     * An override UUID in the configuration replaces the whole list and is returned alone.
     * Otherwise the generic UUID comes first, followed by one company UUID per configured id in
     * configuration order. For example, ids [5, 9] give [generic, uuid(5), uuid(9)], and an empty
     * id list gives just [generic]. Duplicate ids produce duplicate UUIDs; the HashSet only
     * affects the log line.
     */
    static List<byte[]> getScanUuids(Context context, String logTag) {
        List<byte[]> uuidList = new ArrayList<>();
        Configuration configuration = AppConfiguration.getConfiguration(context);
        byte[] manualTagUuid = configuration.getOverrideTagUuid();
        if (manualTagUuid != null) {
            CLog.v(logTag, "startScanning: " + StringUtils.getHex(manualTagUuid));
            uuidList.add(manualTagUuid);
            return uuidList;
        } else {
            // add the generic uuid first into the list
            uuidList.add(TagConstants.DRIVEWELL_GENERIC_UUID);
            List<Short> tagCompanies = configuration.getTagCompanyIds();
            if (tagCompanies.isEmpty()) {
                CLog.di(logTag, "startScanning", "no tag company ids");
            } else {
                for (Short tagCompanyId : tagCompanies) {
                    byte[] uuid = TagUtils.getCompanyUuid(tagCompanyId);
                    uuidList.add(uuid);
                    CLog.d(logTag, "startScanning: tag_company_id=" + tagCompanyId + " uuid=" + StringUtils.getHex(uuid));
                }
                CLog.di(logTag, "startScanning", new HashSet<>(tagCompanies).toString());
            }
            return uuidList;
        }
    }

    /**
     * Clears the rejection memory at once on the caller's thread. Removing the receiver is queued
     * instead, so it runs on the handler thread like registerReceiver and never races with it.
     */
    void reset() {
        lastUnconnectableTag = null;
        lastWrongCompanyTag = null;
        handler.sendEmptyMessage(MSG_UNREGISTER_RECEIVER);
    }

    /**
     * Removes every pending delay-completed message, whatever address it carries. The macAddress
     * argument is only logged.
     */
    void cancelCompanionDeviceDelay(String macAddress) {
        CLog.d(TAG, "cancelCompanionDeviceDelays of " + macAddress);

        handler.removeMessages(MSG_ON_COMPANION_DEVICE_DELAY_COMPLETED);
    }

    /**
     * Lower-cases the MAC with Locale.US, so the result does not depend on the device locale. That
     * matches the lower-case addresses resumePhoneConnection passes to statusManager.
     */
    void handleCompanionDevice(final String macAddress) {
        CLog.d(TAG, "handleCompanionDevice begin with macAddress " + macAddress);
        Message msg = Message.obtain();
        msg.what = MSG_ON_COMPANION_DEVICE_APPEARED;
        msg.obj = macAddress.toLowerCase(Locale.US);
        handler.sendMessage(msg);
    }

    /**
     * Does nothing unless the internal configuration enables companion delays. Otherwise, after
     * delayMillis the handler runs validateTag again on a COMPANION_DEVICE record built for this
     * lower-cased MAC.
     */
    void delayCompanionDevice(final String macAddress, final long delayMillis) {
        if (!coreEnv.getInternalConfiguration().isCompanionDeviceDelayEnabled()) {
            return;
        }
        CLog.d(TAG, "delayCompanionDevice with macAddress " + macAddress + " and delayMillis " + delayMillis);
        Message msg = Message.obtain();
        msg.what = MSG_ON_COMPANION_DEVICE_DELAY_COMPLETED;
        msg.obj = macAddress.toLowerCase(Locale.US);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Bound to the looper of the thread started in the constructor. Every field of
     * TagControllerHandler is read and written only from that looper.
     */
    final TagControllerHandler handler;
    private final CmsProvider cmsProvider;

    /**
     * Called from the scanning side on its own thread. Validation is deferred to the handler, so
     * the caller never blocks on database or connection work.
     */
    @Override
    public void handleTag(BtScanRecord btScanRecord) {
        CLog.d(TAG, "handleTag begin with BtScanRecord " + btScanRecord);
        Message msg = Message.obtain();
        msg.what = MSG_TAG_SCAN_RECORD;
        msg.obj = btScanRecord;
        handler.sendMessage(msg);
    }

    private final TagConnectionStatusObserver statusObserver;
    private final ForegroundStarter foregroundStarter;

    TagController(CoreEnv coreEnv,
                  TagEnv tagEnv,
                  TagStatusManager statusManager,
                  TagConnectionManagerFactory tagConnectionManagerFactory,
                  TagConnectionStatusObserver tagConnectionStatusObserver,
                  ForegroundStarter foregroundStarter,
                  TagDb tagDb,
                  TagMuleManager tagMuleManager,
                  ImpactManagerObservable impactManagerObservable,
                  DriveDb driveDb,
                  BtScanBootstrapper btScanBootstrapper,
                  StillnessDetector stillnessDetector,
                  CmsProvider cmsProvider) {
        this.coreEnv = coreEnv;
        this.tagEnv = tagEnv;
        // Each controller gets its own looper thread. The handler is created after start because
        // getLooper waits until the thread has prepared its looper.
        ConcurrentUtils.MonitoredHandlerThread thread = new ConcurrentUtils.MonitoredHandlerThread("CmtTagController", false);
        thread.start();
        Looper looper = thread.getLooper();
        handler = new TagControllerHandler(looper);
        this.statusManager = statusManager;
        this.connectionFactory = tagConnectionManagerFactory;
        this.statusObserver = tagConnectionStatusObserver;
        this.foregroundStarter = foregroundStarter;
        this.tagDb = tagDb;
        this.muleManager = tagMuleManager;
        this.tripImpactSink = impactManagerObservable;
        this.driveDb = driveDb;
        this.scanBootstrapper = btScanBootstrapper;
        this.stillnessDetector = stillnessDetector;
        this.cmsProvider = cmsProvider;
    }

    protected static synchronized boolean isConnected() {
        TagController tc = instance;
        return tc != null && tc.getConnectionState() == TagConnectionState.CONNECTED;
    }

    /**
     * Delegates to the handler's lock-protected read. Safe to call from any thread because it does
     * not depend on the handler queue.
     */
    protected TagConnectionState getConnectionState() {
        return handler.currentState();
    }

    /**
     * Holds the state used to decide when a disconnected tag trip ends. hardStopMillis is an
     * elapsedRealtime deadline. lastLocationMillis is the time of the last usable GPS fix while
     * ending, with 0 meaning none. maxSpeed is the highest speed since the last check, with -1
     * meaning none.
     */
    static class TripEndState {
        long hardStopMillis;
        boolean ending;
        long lastLocationMillis;
        float maxSpeed;

        TripEndState() {
            reset();
        }

        void reset() {
            hardStopMillis = 0;
            ending = false;
            lastLocationMillis = 0;
            maxSpeed = -1;
        }
    }

    /**
     * Handles every controller message serially on the controller looper. trip, endState,
     * scanVersion, lastSensedMillis and receiver are owned by this thread.
     */
    class TagControllerHandler extends ConcurrentUtils.MonitoredHandler {
        final TripEndState endState = new TripEndState();
        /**
         * The tag trip currently in progress, or null. Created in onTagConnected, cleared in
         * endTrip, and read by location updates, impacts and trip-end checks.
         */
        TagTrip trip;

        TagControllerHandler(Looper looper) {
            super("CmtTagController", looper);
        }

        /**
         * Clock.now value of the last TAG_SENSED notification. notifyTagSensed uses it to drop
         * repeats within 5 s.
         */
        private long lastSensedMillis = 0;
        /**
         * Scan source of the most recent connection attempt. Set in startTagConnection, read when
         * a new trip starts, and cleared on disconnect.
         */
        private BtScanVersion scanVersion = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESUME_PHONE_CONNECTION:
                    setEvent("RESUME_PHONE_CONNECTION");
                    // Drops any other pending attempt so that at most one resume message stays
                    // queued after this run reschedules.
                    removeMessages(MSG_RESUME_PHONE_CONNECTION);
                    String tagAddress = resumePhoneConnection();
                    // A non-null address means a connection was just started to a known tag that
                    // the phone already had connected over GATT. It is reported as sensed with
                    // RESUMED as the source.
                    if (tagAddress != null) {
                        notifyTagSensed(tagAddress, BtScanVersion.RESUMED);
                    }
                    // Once started, this message reschedules itself every 60 s while resuming is
                    // enabled. setResumeEnabled(false) stops it by removing the pending message.
                    synchronized (TagController.this) {
                        if (resumeEnabled) {
                            sendEmptyMessageDelayed(MSG_RESUME_PHONE_CONNECTION, 60 * 1000);
                        }
                    }
                    break;

                case MSG_ON_DATA_RECEIVED:
                    setEvent("ON_DATA_RECEIVED");
                    statusObserver.onDataReceived();
                    break;

                case MSG_ON_SETUP_COMPLETED:
                    setEvent("ON_SETUP_COMPLETED");
                    onSetupCompleted((TagConnectData) msg.obj);
                    break;

                case MSG_ON_BT_ENABLED:
                    setEvent("ON_BT_ENABLED");
                    break;

                case MSG_TAG_SCAN_RECORD: {
                    setEvent("TAG_SCAN_RECORD");
                    BtScanRecord scanRecord = (BtScanRecord) msg.obj;
                    // Only a non-null MAC is reported as sensed. That is the MAC of a non-mule tag
                    // a connection was just started to, or of the tag whose trip is being
                    // recorded.
                    String tagMac = validateTag(scanRecord);
                    if (tagMac != null) {
                        notifyTagSensed(tagMac, scanRecord.getBtScanVersion());
                    }
                }
                break;

                case MSG_ON_CONNECTING:
                    setEvent("ON_CONNECTING");
                    onConnecting((TagConnectData) msg.obj);
                    break;

                case MSG_ON_CONNECTED: {
                    setEvent("ON_CONNECTED");
                    TagConnectedData connectData = (TagConnectedData) msg.obj;
                    onConnected(connectData);
                    // Mule connections only push the tag status and ping the scanner. Only
                    // non-mule connections go through the trip start logic.
                    if (connectData.getConnectData().isMule()) {
                        startMuleConnection(connectData.getTagStatus());
                    } else {
                        onTagConnected(connectData.getTagStatus());
                    }
                }
                break;

                case MSG_ON_UAT_RECEIVED: {
                    setEvent("ON_UAT_RECEIVED");
                    UserActivityTransition uat = (UserActivityTransition) msg.obj;
                    CLog.i(TAG, "ON_UAT_RECEIVED " + uat);
                    // Ends the trip early only on a vehicle-exit transition that arrives while a
                    // trip-end check is pending, which happens only after a disconnect. The
                    // tag_trip_enable_uat_stop preference must also allow it. The pending check is
                    // removed first so endTrip does not run twice.
                    if (uat.activityType == DetectedActivityType.IN_VEHICLE && uat.transitionType == UserActivityTransitionType.EXIT) {
                        boolean enabled = coreEnv.getSp().getBoolean(
                                "tag_trip_enable_uat_stop",
                                AppConfiguration.PREF_TAG_TRIP_UAT_STOP_DEFAULT);
                        if (enabled && hasMessages(MSG_CHECK_TRIP_END)) {
                            CLog.i(TAG, "EndTrip: UAT Exit IN_VEHICLE");
                            removeMessages(MSG_CHECK_TRIP_END);
                            endTrip(false);
                        }
                    }
                }
                break;

                case MSG_ON_DISCONNECTING: {
                    setEvent("ON_DISCONNECTING");
                    TagConnectData tagConnectData = (TagConnectData) msg.obj;
                    onDisconnecting(tagConnectData);
                }
                break;

                case MSG_ON_DISCONNECTED: {
                    setEvent("ON_DISCONNECTED");
                    TagConnectData connectData = (TagConnectData) msg.obj;
                    onTagDisconnected(connectData);
                }
                break;

                case MSG_CHECK_TRIP_END:
                    setEvent("CHECK_TRIP_END");
                    checkTripEnd();
                    break;

                case MSG_UNREGISTER_RECEIVER:
                    unregisterReceiver();
                    break;

                case MSG_ON_LOCATION_RECEIVED:
                    setEvent("ON_LOCATION_RECEIVED");
                    onLocationReceived((com.talvario.sdk.tuple.Location) msg.obj);
                    break;

                case MSG_ON_BT_DISABLED: {
                    setEvent("ON_BT_DISABLED");
                    TagConnectionState state = currentState();
                    // Only acts when a connection exists in some state other than DISCONNECTED.
                    // disconnect posts MSG_DISCONNECT, so the request is handled on a later pass
                    // of this loop.
                    if (state != TagConnectionState.DISCONNECTED) {
                        CLog.w(TAG, "Bluetooth switched off while " + state);
                        disconnect();
                    }
                }
                break;

                case MSG_ON_IMPACT:
                    setEvent("ON_IMPACT");
                    onImpact((TagConnectImpactData) msg.obj);
                    break;

                case MSG_DISCONNECT:
                    setEvent("DISCONNECT");
                    // requestDisconnect is only asked for here. The resulting state changes come
                    // back later through the listener as ON_DISCONNECTING and ON_DISCONNECTED
                    // messages.
                    synchronized (connectionLock) {
                        if (connectionManager == null) {
                            CLog.v(TAG, "TagConnectionManager never started");
                        } else {
                            connectionManager.requestDisconnect();
                        }
                    }
                    break;

                // Falls through on purpose. A device that appears first unblocks the
                // foreground-service start, then shares validation with the delay-completed case;
                // the check below keeps event names separate.
                case MSG_ON_COMPANION_DEVICE_APPEARED:
                    setEvent("ON_COMPANION_DEVICE_APPEARED");
                    foregroundStarter.unblockStartForegroundService("ON_COMPANION_DEVICE_APPEARED");
                case MSG_ON_COMPANION_DEVICE_DELAY_COMPLETED:
                    if (msg.what == MSG_ON_COMPANION_DEVICE_DELAY_COMPLETED) {
                        setEvent("ON_COMPANION_DEVICE_DELAY_COMPLETED");
                    }
                    String macAddress = (String) msg.obj;
                    // Builds a record with an empty payload and RSSI -1. validateTag skips its
                    // length and connectable checks for COMPANION_DEVICE records, so the empty
                    // array is never indexed.
                    BtScanRecord scanRecord = new BtScanRecord(macAddress, new byte[0], -1, BtScanVersion.COMPANION_DEVICE);
                    String tagMac = validateTag(scanRecord);
                    if (tagMac != null) {
                        notifyTagSensed(tagMac, scanRecord.getBtScanVersion());
                    }
                    break;

                default:
                    CLog.w(TAG, "handleMessage: unexpected message " + msg.what);
                    break;
            }
        }

        /**
         * Cancels any pending trip end and passes the tag status to the filter engine as JSON
         * under tag_status. No TagTrip is created. A failed push is only logged, and the scanner
         * is still pinged.
         */
        void startMuleConnection(TagStatus status) {
            CLog.i(TAG, "onTagConnected: starting mule connection to " + status.getTagMacAddress());

            cancelEndTrip();

            try {
                coreEnv.getFilterEngine().pushJSON(
                        "tag_status",
                        GsonHelper.getGson().toJson(status));
            } catch (Exception e) {
                CLog.e(TAG, "exception thrown when trying to push tag_status json entry to filterengine: " + e.getMessage());
            }

            scanBootstrapper.ping();
        }


        /**
         * Only when the active drive detector is TAG does a connection create or continue a
         * TagTrip. Another tag or trip count first ends the old trip with endTrip(true), which
         * includes its 3 s pause. For example, with a trip for tag A at count 7, a reconnect
         * reporting A and 7 keeps the trip and updates its connection count, while A and 8 starts
         * a new trip.
         */
        void onTagConnected(final TagStatus status) {
            CLog.v(TAG, "onTagConnected: " + status.getTagMacAddress());

            cancelEndTrip();

            boolean shouldStartNewTrip = false;

            if (coreEnv.getConfiguration().getActiveDriveDetector() == DriveDetectorType.TAG) {
                // a reconnect to the same tag with the same trip count continues the current trip
                if (trip == null || !trip.matchesConnection(status.getTripCount(), status.getTagMacAddress())) {
                    if (trip != null) {
                        endTrip(true);
                    }
                    trip = new TagTrip(status.getTagMacAddress(), status.getTripCount(), status.getCountConnections());
                    CLog.i(TAG, "onTagConnected: created tag trip " + trip);
                    shouldStartNewTrip = true;
                } else {
                    trip.tagConnectionCount = status.getCountConnections();
                    CLog.i(TAG, "onTagConnected: Reconnected to tag, continuing existing trip " + trip);
                }
            } else {
                CLog.i(TAG, "Not starting trip because shouldStartTripsOnTagConnection = false");
            }

            // The connection count is stored in DriveDb whatever drive detector is active.
            driveDb.updateTagConnectionCount(status.getTagMacAddress(), status.getTripCount(), status.getCountConnections());

            statusObserver.onConnected();
            broadcastConnectionChanged(true, status.getTagMacAddress());

            // A new trip sends START_STOP_CHANGE to the service with a tag-start tuple carrying
            // the scan source and the tag status as JSON. A continued trip or a non-TAG detector
            // sends only the connection-changed intent.
            if (shouldStartNewTrip) {
                CLog.d(TAG, "onTagConnected: Starting a drive.");

                String btScanVersion = scanVersion != null ? scanVersion.toString() : null;
                StartStopTuple startStopTuple = StartStopTuple.getTagStart(btScanVersion);

                Intent intent = new Intent("com.talvario.action.START_STOP_CHANGE");
                intent.putExtra("com.talvario.extra.START_STOP_CHANGE", startStopTuple);
                intent.putExtra("com.talvario.extra.TAG_STATUS", GsonHelper.getGson().toJson(status));

                foregroundStarter.startService(intent);
            } else {
                foregroundStarter.startService(connectionChangedIntent(true, status.getTagMacAddress()));
            }
            // Starts listening for location and activity-transition broadcasts, which the trip-end
            // logic needs after a later disconnect. A second call keeps the existing receiver.
            registerReceiver();
            scanBootstrapper.ping();
        }

        /**
         * Compares the MAC of the drive DriveDb is recording with the sensed MAC as exact strings,
         * so a case difference counts as another tag. No recording drive gives NOT_RECORDING.
         */
        TagSensedTripStatus tripStatusFor(String sensedTagMacAddress) {
            TripSummary driveSummary = driveDb.getRecordingDriveSummary();
            if (driveSummary == null) {
                return TagSensedTripStatus.NOT_RECORDING;
            }

            if (driveSummary.tagMacAddress != null && driveSummary.tagMacAddress.equals(sensedTagMacAddress)) {
                return TagSensedTripStatus.RECORDING;
            } else {
                return TagSensedTripStatus.RECORDING_NOT_THIS_TAG;
            }
        }

        /**
         * DISCOVERING and INITIALIZING are reported as CONNECTING, and every other manager state
         * is returned unchanged. With no manager yet the result is DISCONNECTED.
         */
        TagConnectionState currentState() {
            synchronized (connectionLock) {
                if (connectionManager == null) {
                    return TagConnectionState.DISCONNECTED;
                }
                TagConnectionState state = connectionManager.getState();
                if (state != TagConnectionState.DISCOVERING && state != TagConnectionState.INITIALIZING) {
                    return state;
                }
                return TagConnectionState.CONNECTING;
            }
        }

        /**
         * Mule connections are kept out of the status observer, so the app-facing connection
         * status only follows non-mule tags.
         */
        void onConnecting(final TagConnectData data) {
            if (!data.isMule()) {
                statusObserver.onConnecting(data.getMac());
            }
        }

        /**
         * Same mule filter as onConnecting, so observers never see a disconnecting state for a
         * mule link.
         */
        void onDisconnecting(final TagConnectData data) {
            if (!data.isMule()) {
                statusObserver.onDisconnecting();
            }
        }

        /**
         * Runs only while disconnected. It walks GATT-connected devices and starts a connection to
         * the first one that is a known tag, resumable per statusManager, and in STATE_CONNECTED,
         * then returns its lower-case MAC. It returns null when there is no Bluetooth manager, the
         * Android 12+ permission is missing, a SecurityException is thrown, or nothing matches.
         */
        String resumePhoneConnection() {
            CLog.v(TAG, "ResumePhoneConnection");
            TagConnectionState state = currentState();

            if (state == TagConnectionState.DISCONNECTED) {

                CmtBluetoothManager bluetoothManager = tagEnv.getCmtBluetoothManager();
                if (bluetoothManager == null) {
                    return null;
                }
                List<CmtBluetoothDevice> devices;

                try {
                    // From Android 12 (S), listing connected GATT devices needs a runtime
                    // Bluetooth permission. Without it the attempt stops here, with the
                    // SecurityException catch as a second guard.
                    if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && !tagEnv.hasBluetoothPermission()) {
                        CLog.w(TAG, "getConnected devices :Missing BLUETOOTH permission");
                        return null;
                    }
                    devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                } catch (SecurityException e) {
                    CLog.e(TAG, "resumePhoneConnection", e);
                    return null;
                }


                for (CmtBluetoothDevice device : devices) {
                    int connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
                    String tagMacAddress = device.getAddress().toLowerCase(Locale.US);
                    boolean previouslySeen = statusManager.canResumeConnection(tagMacAddress);
                    TagSummary tag = statusManager.getTagSummary(tagMacAddress);
                    boolean isKnownTag = tag != null;
                    boolean typeOk = device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
                    String s = "[mac=" + tagMacAddress + " state=" + connectionStateName(connectionState) +
                            " isKnownTag=" + isKnownTag + " typeOK=" + typeOk + "]";
                    if (isKnownTag) {
                        CLog.di(TAG, "ResumePhoneConnection", s);
                    } else {
                        CLog.d(TAG, "ResumePhoneConnection: " + s);
                    }
                    if (!isKnownTag || !previouslySeen ||
                            connectionState != BluetoothProfile.STATE_CONNECTED) {
                        continue;
                    }
                    CLog.i(TAG, "ResumePhoneConnection: connecting " + tagMacAddress + " companyId=" + tagDb.getCompanyId(tagMacAddress));
                    // Whether the tag is a mule comes from the mule manager, and the scan source
                    // is RESUMED, so a trip started from this connection records that source.
                    startTagConnection(tagMacAddress, BtScanVersion.RESUMED, muleManager.isMuleTag(tagMacAddress));
                    return tagMacAddress;
                }
            }

            return null;
        }

        /**
         * Resets the end state and removes any pending check. A reconnect during the ending phase
         * therefore keeps the existing trip running.
         */
        void cancelEndTrip() {
            if (endState.ending) {
                CLog.i(TAG, "EndTrip cancel");
            }
            endState.reset();
            handler.removeMessages(MSG_CHECK_TRIP_END);
        }

        /**
         * Ignored while already ending. hardStopMillis is set to now plus
         * tag_trip_wait_end_max_delay (default 600000), and the first check runs after 120 s. For
         * example, now=1,000,000 gives hardStop=1,600,000, a first check at 1,120,000, then
         * further checks every 60 s while fast fixes keep arriving.
         */
        void beginEndTrip() {
            if (endState.ending) {
                CLog.w(TAG, "EndTrip: already in process of ending");
                return;
            }

            endState.reset();
            endState.ending = true;

            long now = Clock.elapsedRealtime();

            endState.hardStopMillis = now + Sp.getPreferenceAsLong(Sp.get(), 600 * 1000, "tag_trip_wait_end_max_delay", "600000");
            CLog.i(TAG, "EndTrip start ts=" + now + " hardStop=" + endState.hardStopMillis);
            handler.removeMessages(MSG_CHECK_TRIP_END);
            handler.sendEmptyMessageDelayed(MSG_CHECK_TRIP_END, 120 * 1000);
        }

        /**
         * Used both for the local connection broadcast and as the service-start intent in
         * onTagConnected. It carries the connected flag and the tag MAC.
         */
        private Intent connectionChangedIntent(boolean isConnected, String tagMac) {
            Intent intent = new Intent("com.talvario.action.ACTION_TAG_CONNECTION_CHANGED");
            intent.putExtra("extra.TAG_CONNECTED_STATE", isConnected);
            intent.putExtra("extra.TAG_CONNECTED_MAC", tagMac);
            return intent;
        }

        private void broadcastConnectionChanged(boolean isConnected, String tagMac) {
            Intent intent = connectionChangedIntent(isConnected, tagMac);
            coreEnv.getLocalBroadcastManager().sendBroadcast(intent);
        }

        /**
         * Clears scanVersion so a later trip start does not report this connection's scan source.
         * Ending begins only if a trip exists. Mule disconnects skip the observer and broadcast,
         * but still mark the device as not still and ping the scanner.
         */
        void onTagDisconnected(final TagConnectData data) {
            CLog.v(TAG, "onTagDisconnected: " + data.getMac());

            scanVersion = null;

            if (trip != null) {
                beginEndTrip();
            } else {
                CLog.v(TAG, "onTagDisconnected: skipping EndTrip because no trip started");
            }

            if (!data.isMule()) {
                statusObserver.onDisconnected();
                broadcastConnectionChanged(false, data.getMac());
            }
            stillnessDetector.setNotStill(StillnessDetector.Trigger.TAG_DISCONNECT);
            scanBootstrapper.ping();
        }

        /**
         * Broadcasts a tag stop, clears trip and resets the end state. When clearTripId is true,
         * the handler thread sleeps 3 s after the stop broadcast, which holds back every queued
         * message. onTagConnected takes this path when a new trip replaces the old one; the UAT
         * and check paths pass false.
         */
        void endTrip(boolean clearTripId) {
            if (trip != null) {
                CLog.i(TAG, "endTrip " + trip);
                Intent intent = new Intent("com.talvario.action.START_STOP_CHANGE");
                StartStopTuple tuple = StartStopTuple.getTagStop(false);
                intent.putExtra("com.talvario.extra.START_STOP_CHANGE", tuple);
                coreEnv.getLocalBroadcastManager().sendBroadcast(intent);
                trip = null;
            } else {
                CLog.w(TAG, "TagTrip was null");
            }
            if (clearTripId) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    CLog.e(TAG, "endTrip", e);
                }
            }
            endState.reset();
        }

        /**
         * A mule-only connection is dropped once its setup completes. Non-mule connections stay
         * up.
         */
        private void onSetupCompleted(final TagConnectData data) {
            if (data.isMule()) {
                CLog.i(TAG, "onSetupCompleted: disconnecting due to mule-only connection");
                disconnect();
            } else {
                CLog.i(TAG, "onSetupCompleted: continuing non-mule connection");
            }
        }

        /**
         * Every location is first passed to the connection manager. Only fixes with non-negative
         * speed and horizontal accuracy above 0 and below 250 update the trip and end state. Only
         * GPS fixes during ending feed lastLocationMillis and maxSpeed; for example, a fix with
         * speed 12 while ending raises maxSpeed from -1 to 12.
         */
        void onLocationReceived(com.talvario.sdk.tuple.Location location) {
            CLog.v(TAG, "onLocationReceived " + location);

            synchronized (connectionLock) {
                if (null != connectionManager) {
                    connectionManager.onLocationReceived(location);
                }
            }

            if (location.getSpeed() < 0 || location.getHorizontalAccuracy() <= 0 ||
                    location.getHorizontalAccuracy() >= 250) {
                return;
            }

            if (trip != null) {
                trip.setLocation(location);
            }

            if (location.isGPS() && endState.ending) {
                endState.lastLocationMillis = Clock.elapsedRealtime();
                if (endState.maxSpeed < location.getSpeed()) {
                    CLog.v(TAG, "onLocationReceived " + endState.maxSpeed + "->" + location.getSpeed());
                } else {
                    CLog.v(TAG, "onLocationReceived " + endState.maxSpeed + " (no change)");
                }
                endState.maxSpeed = Math.max(location.getSpeed(), endState.maxSpeed);
            }
        }

        /**
         * Ends the trip when the hard stop has passed, no trip exists, no usable GPS fix arrived
         * since the last check, or max speed is below tag_trip_wait_end_min_speed (default 9).
         * Otherwise it clears both samples and checks again in 60 s, so each window needs its own
         * fast fix. For example, maxSpeed 12 postpones, and a next window with 5 ends the trip.
         */
        void checkTripEnd() {
            long nowMillis = Clock.elapsedRealtime();
            CLog.i(TAG, "EndTrip run: maxSpeed=" + endState.maxSpeed + " hasLocation=" +
                    (endState.lastLocationMillis > 0) );

            if (nowMillis >= endState.hardStopMillis) {
                CLog.i(TAG, "EndTrip: past hard stop");
            } else if (trip == null) {
                CLog.w(TAG, "EndTrip: TagTrip was null");
            } else if (endState.lastLocationMillis <= 0) {
                CLog.i(TAG, "EndTrip: no recent location");
            } else if (endState.maxSpeed < Sp.getPreferenceAsFloat(Sp.get(), 9.0f, "tag_trip_wait_end_min_speed", "9")) {
                CLog.i(TAG, "EndTrip: too slow " + endState.maxSpeed);
            } else {
                CLog.i(TAG, "EndTrip delayEnd");
                endState.maxSpeed = -1;
                endState.lastLocationMillis = 0;
                handler.removeMessages(MSG_CHECK_TRIP_END);
                handler.sendEmptyMessageDelayed(MSG_CHECK_TRIP_END, 60 * 1000);
                return;
            }

            endTrip(false);
        }

        /**
         * Refuses while the manager is in any state other than DISCONNECTED. Otherwise it creates
         * the manager on first use with the shared listener, records the scan source and connects,
         * all under connectionLock. The scanner restart happens after the lock is released.
         */
        void startTagConnection(String deviceAddress, BtScanVersion btScanVersion, boolean isMule) {
            synchronized (connectionLock) {
                if (connectionManager != null && connectionManager.getState() != TagConnectionState.DISCONNECTED) {
                    CLog.w(TAG, "startTagConnection: existing connection " + connectionManager.getState());
                    return;
                }
                CLog.i(TAG, "startTagConnection starting connection to " + deviceAddress + " using btScanVersion " + btScanVersion + " isMule=" + isMule);
                if (connectionManager == null) {
                    connectionManager = connectionFactory.create(connectionListener, new TagSynchronousAccess());
                }
                scanVersion = btScanVersion;
                connectionManager.connect(new TagConnectData(deviceAddress, isMule));
            }
            scanBootstrapper.restart(BtScanRestart.START_TAG_CONNECTION);
        }


        /**
         * Removes the receiver and sets it to null, so a later registerReceiver creates a fresh
         * one. Has no effect when none is registered.
         */
        void unregisterReceiver() {
            final StringBuilder sb = new StringBuilder();
            sb.append("unregisterReceiver ").append(receiver);
            if (receiver != null) {
                coreEnv.getLocalBroadcastManager().unregisterReceiver(receiver);
                receiver = null;
            }
        }

        /**
         * Registers at most one receiver with the local broadcast manager. Its onReceive only
         * parses the broadcast and posts a message, so all processing stays on the handler thread.
         */
        void registerReceiver() {
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.talvario.action.ACTION_LOCATION_RECEIVED");
                intentFilter.addAction("com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED");

                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        switch (intent.getAction()) {
                            case "com.talvario.cms.action.ACTION_USER_ACTIVITY_TRANSITION_RECEIVED":
                                CLog.v(TAG, "received UAT");
                                UserActivityTransition uat = cmsProvider.getUserActivityTransition(intent);
                                // A transition that cmsProvider cannot extract is logged and
                                // dropped, so the handler never sees a null UAT.
                                if (uat == null) {
                                    CLog.w(TAG, "Received empty UAT");
                                    return;
                                }

                                Message msg = Message.obtain();
                                msg.what = MSG_ON_UAT_RECEIVED;
                                msg.obj = uat;
                                handler.sendMessage(msg);
                                break;

                            case "com.talvario.action.ACTION_LOCATION_RECEIVED" : {
                                // The fix is read from the LocationManager.KEY_LOCATION_CHANGED
                                // extra and wrapped in the SDK tuple Location before posting. A
                                // missing extra is dropped without logging.
                                Location gps = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
                                if (gps != null) {
                                    com.talvario.sdk.tuple.Location newLocation = new com.talvario.sdk.tuple.Location(gps);
                                    CLog.v(TAG, "received gps=" + gps);
                                    Message msg2 = Message.obtain();
                                    msg2.what = MSG_ON_LOCATION_RECEIVED;
                                    msg2.obj = newLocation;
                                    handler.sendMessage(msg2);
                                }
                                break;
                            }

                            default:
                                CLog.w(TAG, "Unhandled action: " + intent.getAction());
                                break;
                        }
                    }
                };
                coreEnv.getLocalBroadcastManager().registerReceiver(receiver, intentFilter);
            }
        }

        /**
         * The single registered broadcast receiver, or null. Only registerReceiver and
         * unregisterReceiver change it, both on the handler thread.
         */
        private BroadcastReceiver receiver = null;

        /**
         * Logs connection statistics: the MAC, the mule flag, and statusManager's time since first
         * seen divided by 1000.0. Called for mule and non-mule connections alike.
         */
        void onConnected(TagConnectedData connectData) {
            String tagMacAddress = connectData.getConnectData().getMac();
            TagConnectedStats connectedStats = new TagConnectedStats(tagMacAddress,
                    connectData.getConnectData().isMule(),
                    statusManager.getTimeSinceFirstSeen(tagMacAddress) / 1000.0);
            CLog.i(TAG, "Connected to tag " + tagMacAddress, connectedStats);
        }

        /**
         * Impact from a mule tag cannot be tied to a trip, so that tag is disconnected. Otherwise
         * the impact is passed to the impact sink together with a clone of the current trip.
         * Impacts with no trip or no impact data are dropped.
         */
        private void onImpact(TagConnectImpactData connectImpactData) {
            if (connectImpactData.getConnectData().isMule()) {
                CLog.w(TAG, "Received Impact Alert message from mule tag. Cannot process. Disconnecting from tag mac: "
                        + connectImpactData.getConnectData().getMac());
                disconnect();
            } else {
                if (trip == null) {
                    CLog.w(TAG, "Received impact message without tag trip in progress, dropping");
                } else if (connectImpactData.getImpact() == null) {
                    CLog.w(TAG, "Received impact message with null impact data, dropping");
                } else {
                    tripImpactSink.onReceiveTagImpact(new TagTripAndImpactData(trip.clone(), connectImpactData.getImpact()));
                }
            }
        }

        /**
         * Throttles across all tags together: within 5 s of the last notification, a different MAC
         * is ignored as well. When allowed, it updates the status observer and starts the service
         * with TAG_SENSED, the MAC and the scan source name.
         */
        private void notifyTagSensed(String sensedTag, BtScanVersion btScanVersion) {
            long now = Clock.now();
            if ((now - lastSensedMillis) > 5 * 1000) {
                StringBuilder info = new StringBuilder()
                        .append("TagSensed: ")
                        .append(CmtService.isRunning() ? "Service already running " : "Starting Service ")
                        .append(sensedTag);
                CLog.i(TAG, info.toString());
                lastSensedMillis = now;
                statusObserver.onSensed(sensedTag);

                Intent intent = new Intent("com.talvario.action.TAG_SENSED");
                intent.putExtra("extra.TAG_CONNECTED_MAC", sensedTag);
                intent.putExtra("extra.EXTRA_TAG_TRIP_START_TRIGGER", btScanVersion.toString());
                foregroundStarter.startService(intent);
            } else {
                CLog.v(TAG, "Ignoring sensedTagMacAddress " + sensedTag);
            }
        }

        /**
         * Returns the MAC to report as sensed, or null. Checks run in order: Bluetooth
         * availability, existing connection, scanning state, recording prerequisites, record
         * shape, connectable flag, blacklist, company, then the delay decision. A connection
         * starts only after every check passes. Mule tags start a connection but return null.
         */
        String validateTag(BtScanRecord scanRecord) {
            if (!tagEnv.canBtScan()) {
                CLog.di(TAG, "validateTag", "BT is off");
                return null;
            }

            String macAddress = scanRecord.getTagMacAddress();
            TagSensedTripStatus tagSensedTripStatus = tripStatusFor(macAddress);

            synchronized (connectionLock) {
                if (connectionManager != null && connectionManager.getState() != TagConnectionState.DISCONNECTED) {
                    CLog.di(TAG, "validateTag", "connectionState=" + connectionManager.getState() + " tripStatus=" + tagSensedTripStatus);
                    // While some connection is active, only the tag of the trip being recorded is
                    // reported again. This refreshes sensing without starting a second connection.
                    if (tagSensedTripStatus == TagSensedTripStatus.RECORDING) {
                        return macAddress;
                    }
                    return null;
                }
            }

            boolean companionDeviceTag  = scanRecord.getBtScanVersion() == BtScanVersion.COMPANION_DEVICE;

            // A scan result that arrives while tag scanning should be off restarts the scanner
            // instead of connecting. Companion-device records skip this check.
            if (!companionDeviceTag && !scanBootstrapper.isTagScanning()) {
                CLog.di(TAG, "validateTag", "Should not be scanning");
                scanBootstrapper.restart(BtScanRestart.SCAN_RESULT);
                return null;
            }

            List<NonStartReasons> reasons = coreEnv.getNonStartReasons();
            // The internal configuration can ignore background restriction. Any other remaining
            // reason blocks the tag. The list from getNonStartReasons is changed in place.
            if (coreEnv.getInternalConfiguration().ignoreBackgroundRestriction()) {
                reasons.remove(NonStartReasons.BACKGROUND_RESTRICTED);
            }
            if (!reasons.isEmpty()) {
                CLog.di(TAG, "validateTag", "Cannot record: " + StringUtils.getString(reasons));
                return null;
            }

            CLog.v(TAG, "validateTag begin " + scanRecord.getTagMacAddress());

            byte[] data = scanRecord.getScanRecord();
            if (data == null) {
                CLog.di(TAG, "validateTag", "Scan record is null");
                return null;
            }
            if (data.length < 3 && !companionDeviceTag) {
                CLog.di(TAG, "validateTag", "Too short scan record " +
                        Arrays.toString(scanRecord.getScanRecord()));
                return null;
            }

            // check if it's connectable
            boolean connectable = companionDeviceTag || (data[2] & 3) != 0;
            if (!connectable) {
                // Logs through CLog.di the first time, or for a new MAC, or after 60 s of uptime.
                // Repeats within that window go to CLog.v. Either way the tag is rejected.
                if (lastUnconnectableTag == null ||
                        !lastUnconnectableTag.mac.equals(scanRecord.getTagMacAddress()) ||
                        SystemClock.uptimeMillis() - lastUnconnectableTag.timestampMillis > 60000L) {
                    CLog.di(TAG, "validateTag", "not connectable " + scanRecord.getTagMacAddress());
                    lastUnconnectableTag = new RejectedTag(scanRecord.getTagMacAddress(), SystemClock.uptimeMillis());
                } else {
                    CLog.v(TAG, "validateTag: not connectable " + scanRecord.getTagMacAddress());
                }
                return null;
            }

            if (tagDb.isTagBlacklisted(scanRecord.getTagMacAddress())) {
                CLog.di(TAG, "validateTag", "tag in blacklist " + scanRecord.getTagMacAddress());
                return null;
            }

            // With an override UUID the company id stays 0 and the beacon is not parsed for one.
            short companyId = 0;
            if (coreEnv.getConfiguration().getOverrideTagUuid() == null) {
                companyId = tagEnv.getCompanyIdFromBeacon(scanRecord.getScanRecord());
            }
            TagSensed tagSensed = new TagSensed(scanRecord.getTagMacAddress(),
                    scanRecord.getRssi(), companyId, tagSensedTripStatus);

            if (!statusManager.isOkToConnect(tagSensed)) {
                // Uses the same 60 s per-MAC rule as the connectable check, with CLog.i for new or
                // stale entries and CLog.di for repeats.
                if (lastWrongCompanyTag == null ||
                        !lastWrongCompanyTag.mac.equals(scanRecord.getTagMacAddress()) ||
                        SystemClock.uptimeMillis() - lastWrongCompanyTag.timestampMillis > 60000L) {
                    CLog.i(TAG, "validateTag", "not right company " + scanRecord.getTagMacAddress() +
                            " companyId=" + tagSensed.getCompanyId());
                    lastWrongCompanyTag = new RejectedTag(scanRecord.getTagMacAddress(),
                            SystemClock.uptimeMillis());
                } else {
                    CLog.di(TAG, "validateTag", "not right company " + scanRecord.getTagMacAddress() +
                            " companyId=" + tagSensed.getCompanyId());
                }
                return null;
            }

            // A tag whose trip is being recorded goes on to connect whatever the delay decision
            // says. Otherwise only shouldConnectNow goes on. A non-mule delay schedules a delayed
            // companion re-check, if that is enabled.
            TagConnectionDecision tagConnectionDecision = statusManager.shouldDelayConnection(tagSensed);

            if (tagSensedTripStatus == TagSensedTripStatus.RECORDING) {
                CLog.di(TAG, "validateTag", "actively recording trip with " +
                        scanRecord.getTagMacAddress() + " that we have just spotted");
            } else {

                if (!tagConnectionDecision.shouldConnectNow()) {
                    if (tagConnectionDecision.shouldNotConnect()) {
                        CLog.di(TAG, "validateTag", "ignoring " + scanRecord.getTagMacAddress() + " because we will not connect to it");
                    } else if (tagConnectionDecision.shouldDelayConnection()) {
                        if (!tagConnectionDecision.isMule()) {
                            CLog.di(TAG, "validateTag", "delaying connection to " + scanRecord.getTagMacAddress());
                            delayCompanionDevice(scanRecord.getTagMacAddress(), tagConnectionDecision.getDelayMs());
                        } else {
                            CLog.di(TAG, "validateTag", "delaying mule connection to " + scanRecord.getTagMacAddress());
                        }
                    }
                    return null;
                } else {
                    CLog.di(TAG, "validateTag", "not delaying connection to " + scanRecord.getTagMacAddress());
                }
            }

            synchronized (connectionLock) {
                // startTagConnection also refuses while a connection is active, so this branch
                // only picks between starting and logging.
                if (connectionManager == null || connectionManager.getState() == TagConnectionState.DISCONNECTED) {
                    startTagConnection(scanRecord.getTagMacAddress(), scanRecord.getBtScanVersion(), tagConnectionDecision.isMule());
                } else {
                    CLog.d(TAG, "handleTag: " + connectionManager.getState());
                }
            }

            // Mule tags return null, so the caller sends no TAG_SENSED service start and no trip
            // start trigger for them.
            if (tagConnectionDecision.isMule()) {
                return null;
            } else {
                return scanRecord.getTagMacAddress();
            }
        }
    }

    /**
     * Receives impacts, each paired with a trip snapshot, from onImpact.
     */
    private final ImpactManagerObservable tripImpactSink;
    private final DriveDb driveDb;
    /**
     * Pinged after connection changes and restarted on new connections or unexpected scan results.
     */
    private final BtScanBootstrapper scanBootstrapper;
    final CoreEnv coreEnv;
    private final TagDb tagDb;

    private final TagMuleManager muleManager;

    private final StillnessDetector stillnessDetector;

    private final TagConnectionManagerFactory connectionFactory;

    private final TagStatusManager statusManager;

    private final TagEnv tagEnv;

    /**
     * The singleton. It is written only inside the synchronized static get methods and read under
     * the class lock elsewhere.
     */
    private static TagController instance;
}
