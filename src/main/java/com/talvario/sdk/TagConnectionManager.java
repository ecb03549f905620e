/*
 * Keeps one Bluetooth LE GATT connection to a tag at a time and runs its whole lifecycle on a
 * dedicated handler thread. The package-level calls connect, requestDisconnect, abort and
 * onLocationReceived only change state or post numbered messages, and ConnectionHandler processes
 * those messages one after another. TagGattCallback turns Bluetooth callbacks into further
 * messages, or hands read and write completions straight to TagSynchronousAccess. The connection
 * goes through service discovery, authorization, a command start sequence, a status read, server
 * instructions and firmware update. After that, trip, missing and impact log chunks are pulled and
 * pushed as JSON into the filter engine, while a watchdog is re-armed at each step.
 */
package com.talvario.sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import io.reactivex.disposables.Disposable;

import com.talvario.sdk.bluetooth.CmtBluetoothAdapter;
import com.talvario.sdk.bluetooth.CmtBluetoothDevice;
import com.talvario.sdk.bluetooth.CmtBluetoothGatt;
import com.talvario.sdk.bluetooth.CmtBluetoothGattCallback;
import com.talvario.sdk.internal.engine.FilterEngineInterface;
import com.talvario.sdk.internal.tag.FirmwareUpdate;
import com.talvario.sdk.internal.tag.TagMuleManager;
import com.talvario.sdk.internal.types.EventSource;
import com.talvario.sdk.internal.types.FilterEngineException;
import com.talvario.sdk.internal.types.LogChunk;
import com.talvario.sdk.internal.types.LogChunkDesc;
import com.talvario.sdk.internal.types.RegisterTagConnection;
import com.talvario.sdk.internal.types.TagConnectData;
import com.talvario.sdk.internal.types.TagConnectImpactData;
import com.talvario.sdk.internal.types.TagConnectedData;
import com.talvario.sdk.internal.types.TagConnectionAttemptStats;
import com.talvario.sdk.internal.types.TagConnectionRequest;
import com.talvario.sdk.internal.types.TagConnectionStats;
import com.talvario.sdk.internal.types.TagImpactData;
import com.talvario.sdk.internal.types.TagInstruction;
import com.talvario.sdk.internal.types.TagSessionKey;
import com.talvario.sdk.internal.types.TagStatus;
import com.talvario.sdk.tuple.DeviceEvent;
import com.talvario.sdk.tuple.DeviceEventTuple;
import com.talvario.sdk.tuple.Location;
import com.talvario.sdk.tuple.OtaResult;
import com.talvario.sdk.tuple.OtaStatus;
import com.talvario.sdk.types.NonStartReasons;
import com.talvario.sdk.types.TagEncryptionMode;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.DebugUtils;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.ImpactUtil;
import com.talvario.sdk.util.MathUtil;
import com.talvario.sdk.util.Sp;
import com.talvario.sdk.util.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

// Monitors the Tag for new data coming from the bluetooth tag.  Will
// notify the listener of new data.  Handles a single Tag at a time.
class TagConnectionManager {
    private static final String TAG = "TagConnectionManager";
    private final TagStatusManager statusManager;
    private final TagEnv tagEnv;
    private final CoreEnv env;
    private final ConnectionHandler handler;
    private final TagConnectionListener listener;
    /**
     * Starts with an empty mac and the non-mule flag, so handlers that test getMac().isEmpty() see
     * no active connection until connectToTag stores the requested data after a GATT object is
     * obtained.
     */
    private TagConnectData connectData = new TagConnectData("", false);
    /**
     * connect() accepts only DISCONNECTED, so this starting value lets the first request through.
     * The state is read and written under the manager's monitor through getState and setState,
     * because callers, Bluetooth callbacks and the handler thread all touch it.
     */
    private TagConnectionState state = TagConnectionState.DISCONNECTED;
    private final TagDb tagDb;
    private final TagMuleManager muleManager;
    private final ImpactManagerObservable impactRecordingStream;
    /**
     * Created with a reference to this manager. Each connection step re-arms it with a label,
     * either with the default period or with an explicit number of milliseconds, and
     * closeConnection disarms it.
     */
    private final TagConnectionWatchdog tagTicks;

    /**
     * Both characteristics are looked up in initialize and set back to null in closeConnection.
     * Message handlers check commandCharacteristic for null before writing.
     * onCharacteristicChanged compares accelCharacteristic by identity to choose which
     * notifications to parse.
     */
    private BluetoothGattCharacteristic commandCharacteristic;
    private BluetoothGattCharacteristic accelCharacteristic = null;

    private final TagConnectionStats connectionStats;

    /**
     * Set only by abort() and cleared only when a CONNECT message is handled. isAborting also
     * reports true while the state is DISCONNECTED or DISCONNECTING, even when this flag is false.
     */
    private boolean aborting = false;

    private final TagSynchronousAccess syncAccess;

    /**
     * Both helpers are bound to the current GATT object in onAuthorized through initialise(gatt),
     * before any log read or OTA update is attempted on a connection.
     */
    private final TransferSource logXfer;
    private final OtaUpdater otaUpdater;

    /**
     * Read position in the type 1 (impact) log for one impact id reported by one tag. onImpact
     * compares impactId and mac with each new alert to decide whether the alert continues the same
     * impact. The PULL_IMPACT_LOG loop moves offset forward by the number of bytes each read
     * returns.
     */
    static class ImpactLogCursor {
        long offset;
        final int impactId;
        final String mac;
        ImpactLogCursor(long offset, int impactId, String mac) {
            this.offset = offset;
            this.impactId = impactId;
            this.mac = mac;
        }
        /**
         * Moves the cursor past data already pushed. For example, offset 5000 advanced by a
         * 2048-byte read becomes 7048, and the next pull starts there.
         */
        void advanceOffset(long advance) {
            this.offset += advance;
        }
        @Override
        public String toString() {
            return "[impactId=" + impactId + ", offset=" + offset + ", " + mac + "]";
        }
    }

    /**
     * Created in connectToTag and set to null in closeConnection after disconnect and close.
     * connectToTag reuses it through gatt.connect() only when it is still non-null and the same
     * mac is requested again.
     */
    private CmtBluetoothGatt gatt;
    private final TagGattCallback gattCallback = new TagGattCallback();

    /**
     * Incremented on every connection attempt. It is reset to 0 when a different tag is requested,
     * or when a CONNECTED connection closes with successful stats. scaleByRetries uses it to
     * stretch watchdog and message delays, and closeConnection uses it to space out reconnects.
     */
    private int consecutiveFailures = 0;

    /**
     * Convenience constructor that builds the default log transfer source, OTA updater and
     * connection stats, all sharing the same syncAccess, and hands them to the full constructor.
     */
    TagConnectionManager(CoreEnv env, TagEnv tagEnv, TagConnectionListener listener, TagStatusManager sm, TagDb tagDb, TagMuleManager muleManager, TagSynchronousAccess syncAccess, ImpactManagerObservable impactRecordingStream) {
        this(env, tagEnv, listener, sm, tagDb, muleManager, syncAccess, impactRecordingStream,
            new TransferSource(syncAccess), new OtaUpdater(syncAccess), new TagConnectionStats());
    }
    TagConnectionManager(CoreEnv env, TagEnv tagEnv, TagConnectionListener listener, TagStatusManager sm, TagDb tagDb, TagMuleManager muleManager, TagSynchronousAccess syncAccess, ImpactManagerObservable impactRecordingStream, TransferSource xfer, OtaUpdater otaUpdater, TagConnectionStats stats) {
        this.env = env;
        this.tagEnv = tagEnv;
        this.statusManager = sm;
        this.listener = listener;
        this.tagDb = tagDb;
        this.muleManager = muleManager;
        this.impactRecordingStream = impactRecordingStream;
        tagTicks = new TagConnectionWatchdog(this);
        connectionStats = stats;
        this.syncAccess = syncAccess;
        logXfer = xfer;
        this.otaUpdater = otaUpdater;
        // Registers the log transfer source with syncAccess once, before any connection exists, so
        // the same transfer object is used for every connection this manager makes.
        syncAccess.setTransfer(logXfer);
        // The handler thread is started here and its looper drives ConnectionHandler. Every
        // numbered message, and so every step of the connection state machine, runs serially on
        // this one thread.
        ConcurrentUtils.MonitoredHandlerThread thread = new ConcurrentUtils.MonitoredHandlerThread("CmtTagConnectionManager", false);
        thread.start();
        Looper connectionLooper = thread.getLooper();
        // Message 1021 is queued right after the handler exists, so the recording-state and
        // register-tag-connection subscriptions are set up before any CONNECT message that a later
        // connect() posts with a delay.
        handler = new ConnectionHandler(connectionLooper);
        // set up the impact recording and register-tag-connection subscriptions
        handler.sendEmptyMessage(1021);
    }

    /**
     * Every checkAborted call in the connection sequence uses this test, and every Bluetooth
     * callback drops its event when it is true. It takes the same monitor as setState, so the flag
     * and the state are read together.
     */
    private synchronized boolean isAborting() {
        boolean abortingOrDisconnected = aborting;
        TagConnectionState state = getState();
        abortingOrDisconnected |= (state == TagConnectionState.DISCONNECTED || state == TagConnectionState.DISCONNECTING);
        return abortingOrDisconnected;
    }


    // Runs the connection state machine on its own thread.
    class ConnectionHandler extends ConcurrentUtils.MonitoredHandler {
        /**
         * Latest status read from the connected tag. onTagConnected sets it, and connectToTag and
         * closeConnection clear it to null. Most message handlers treat a null value as not
         * connected and skip their work.
         */
        private TagStatus status;
        /**
         * Non-null only when the tag exposes the auth characteristic and the encryption mode is
         * not NEVER. When it is non-null, a challenge is read for the server and session keys can
         * be installed.
         */
        private TagAuthorizer authorizer = null;
        /**
         * Closing a connection does not reset this cursor, so onImpact can recognise an alert with
         * the same impact id from the same tag after a reconnect and resume from the stored
         * offset.
         */
        private ImpactLogCursor impactOffset;
        private Disposable recordingSubscription;
        private Disposable registerSubscription;

        private boolean lastOkToPull;
        /**
         * A value of -1 means the start of the last trip is unknown. onImpact ignores alerts while
         * it is negative, and onTagConnected sets it from the tag status.
         */
        private long startOfLastTrip = -1;
        /**
         * True once a firmware update has been attempted on this connection, whatever its result.
         * It stops the register-tag-connection response handler from starting another update.
         * CONNECT resets it.
         */
        private boolean otaInProgress = false;

        /**
         * These defaults are replaced from the internal configuration on every CONNECT message. A
         * keep-alive period of 0 or less disables the periodic keep-alive.
         */
        private long keepAlivePeriod = 60000;
        private long maxCloseDelay = 10000;

        /**
         * Uptime in milliseconds of the last location written to the tag. CONNECT resets it to 0,
         * so the first location after a connect is never throttled.
         */
        private long lastLocationTime = 0;
        private boolean shouldPostLocation = false;
        private int pullLogCounter = 0;

        /**
         * Uses the looper of the manager's dedicated thread, so handleMessage and everything it
         * calls run off the caller's thread.
         */
        ConnectionHandler(Looper looper) {
            super("CmtTagConnectionManager", looper);
        }

        /**
         * Finds the tag characteristics and starts authorization once services are discovered.
         */
        private void initialize() {
            try {
                // The watchdog is armed first. Each check below that fails returns without calling
                // closeConnection, and the connection then has only this watchdog and later events
                // to end it.
                tagTicks.armDefault("setup_start");
                CLog.d(TAG, "initialize");

                // see if we got unplugged in the middle of setting up
                if (isAborting() || getState() != TagConnectionState.INITIALIZING || gatt == null) {
                    CLog.w(TAG, "initialize: aborting " + getState());
                    return;
                }

                DebugUtils.toast(env.getContext(), TAG, "Connected to tag: " + connectData, false);

                // Check with the server that we can access the tag.
                short tagCompanyId = tagDb.getTagCompanyId(connectData.getMac());
                // A company id of 0 means the local database has no company for the tag, so the
                // status manager is asked whether the tag is connectable, and the setup stops if
                // it is not. A nonzero id skips that query. For example, 5 is stored through
                // setCompanyId, while -1 is only logged.
                if (tagCompanyId == 0) {
                    if (!statusManager.queryIfConnectable(connectData.getMac())) {
                        CLog.i(TAG, "Not connectable " + connectData);
                        return;
                    }
                }
                else {
                    if (tagCompanyId >= 0) {
                        statusManager.setCompanyId(connectData.getMac(), tagCompanyId);
                    }
                    CLog.v(TAG,"queryIfConnectable tagCompanyId=" + tagCompanyId);
                }

                // Cleared for the new connection so that impact alerts arriving before the status
                // block is read are ignored by onImpact.
                startOfLastTrip = -1;

                // Discover the service.
                BluetoothGattService s = gatt.getService(UUID.fromString("333e15dd-3535-4076-9f89-25d62271ad95"));
                if (s == null) {
                    CLog.e(TAG,"Cannot find tag service");
                    return;
                }

                // The command characteristic carries every command write in the start sequence,
                // the keep-alives, the clock and location updates, and server instructions without
                // a named characteristic.
                commandCharacteristic = s.getCharacteristic(UUID.fromString("EE7D7E1D-BDFC-4C66-8585-08CDD327BD1C"));
                if (commandCharacteristic == null) {
                    CLog.e(TAG,"Cannot find tag command characteristic");
                    return;
                }

                // NEVER skips the auth lookup completely. ALWAYS requires the auth characteristic
                // and blacklists the tag for the general failure period when it is missing.
                // OPTIONAL goes on without an authorizer when the characteristic is absent.
                TagEncryptionMode encryptionMode = env.getConfiguration().getTagEncryptionMode();
                if (encryptionMode == TagEncryptionMode.NEVER) {
                    CLog.i(TAG,"TagEncryptionMode NEVER - not discovering auth characteristic");
                }
                else {
                    BluetoothGattCharacteristic authCharacteristic = s.getCharacteristic(UUID.fromString("9736cbd5-3f0c-476b-8a39-ed0c72885bce"));
                    if (authCharacteristic == null) {
                        if (encryptionMode == TagEncryptionMode.ALWAYS) {
                            CLog.w(TAG,"No authcharacteristic with TagEncryptionMode.ALWAYS - adding to blacklist and disconnecting");
                            tagDb.blacklistTag(connectData.getMac(), env.getInternalConfiguration().getTagBlacklistTimeGeneralFailureSeconds());
                            return;
                        } else {
                            CLog.i(TAG,"No tag authcharacteristic - must be older firmware with encyption mode " + encryptionMode);
                        }
                    } else {
                        authorizer = new TagAuthorizer(env.getContext(), connectData.getMac(), authCharacteristic, syncAccess);
                        CLog.i(TAG,"Created TagAuthorizer, encryptionMode=" + encryptionMode);
                    }
                }

                // Impact alerts, close requests and status notifications all arrive on this
                // characteristic, so notifications must be enabled for the connection to be
                // usable.
                accelCharacteristic = s.getCharacteristic(UUID.fromString("A5BC4B30-0D1E-4AB7-9C66-7C6E76398972"));
                if (accelCharacteristic == null) {
                    CLog.e(TAG, "Cannot find accel stream characteristic");
                    return;
                }

                if (!gatt.setCharacteristicNotification(accelCharacteristic, true)) {
                    CLog.e(TAG, "Cannot register for updates on accel stream characteristic");
                    return;
                }

                // An optional command string stored in shared preferences is sent before
                // authorization. For example, the string "run" becomes the four bytes 0x2e, 'r',
                // 'u', 'n', written in server-signed mode.
                String negotiationCommand = Sp.get().getString("negotiation_command", null);
                if (negotiationCommand != null) {
                    // packet: 0x2e <string>
                    int len = negotiationCommand.length();
                    CLog.i(TAG,"Writing negotiation command len="+len);
                    byte[] data = new byte[1 + len];
                    data[0] = 0x2e;
                    byte[] raw = negotiationCommand.getBytes();
                    for (int i = 0; i < len ; ++i) {
                        data[1+i] = raw[i];
                    }
                    syncAccess.write(commandCharacteristic, data, TagSynchronousAccess.WriteMode.ServerSigned);
                }

                // Authorization finishes asynchronously. On completion the sequence continues in
                // onAuthorized. On an AuthorizeException the tag is blacklisted, for the
                // server-rejection period when the server refused it and for the general failure
                // period otherwise. Any other error is only logged, and the connection stays open.
                if (authorizer != null) {
                    CLog.i(TAG,"Starting to authorize...");
                    authorizer.authorize(new OnNextObserver<Void>() {
                        @Override
                        public void onComplete() {
                            CLog.d(TAG,"Authorization succeeded. Proceeding to next step");
                            onAuthorized();
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (t instanceof TagAuthorizer.AuthorizeException) {
                                TagAuthorizer.AuthorizeResult result = ((TagAuthorizer.AuthorizeException) t).getResult();
                                if (result == TagAuthorizer.AuthorizeResult.FAIL_SERVER_REJECTION) {
                                    CLog.i(TAG,String.format(Locale.US, "Auth failed due to server rejection: Blacklisting %s for %d seconds", connectData.getMac(), env.getInternalConfiguration().getTagBlacklistTimeServerRejectionSeconds()));
                                    tagDb.blacklistTag(connectData.getMac(), env.getInternalConfiguration().getTagBlacklistTimeServerRejectionSeconds());
                                }
                                else {
                                    CLog.i(TAG,"Unable to authorize... connection unlikely to work - blacklisting");
                                    tagDb.blacklistTag(connectData.getMac(), env.getInternalConfiguration().getTagBlacklistTimeGeneralFailureSeconds());
                                }
                            } else {
                                CLog.w(TAG,"Unable to authorize: " + t);
                            }
                        }
                    });
                } else {
                    CLog.d(TAG, "No authorization required. Proceeding to next step");
                    onAuthorized();
                }
            } catch (Exception e) {
                // Any unexpected exception during setup is logged and swallowed here, so it does
                // not escape the handler thread. The connection is not closed here.
                CLog.e(TAG,"onBtConnection", e);
            }
        }

        // called once authorization is complete or was not required
        private void onAuthorized() {
            // Runs after authorization succeeds, or directly when no authorizer exists. The steps
            // must keep this order: activation and auth checks, series break, transfer and OTA
            // init, the device id and version writes, keep-alive, the status read that marks the
            // connection CONNECTED, the clock, instructions, OTA and finally the server
            // registration.
            try {
                if (gatt == null || commandCharacteristic == null) {
                    CLog.e(TAG, "onAuthorizationComplete: inconsistent setup");
                    return;
                }

                // A tag that is not activated stops the sequence here, without blacklisting it and
                // without closing the connection.
                if (!syncAccess.isTagActivated()) {
                    CLog.e(TAG, "Connected tag is not activated. Probably hijacked from activation thread");
                    return;
                }

                // A tag that does not require authorization is refused only under ALWAYS. It is
                // blacklisted for the general failure period.
                if (!syncAccess.isTagAuthorizationRequired()) {
                    if (env.getConfiguration().getTagEncryptionMode() == TagEncryptionMode.ALWAYS) {
                        CLog.i(TAG, "Authorization not required for TagEncrytionMode.ALWAYS - blacklisting and disconnecting");
                        tagDb.blacklistTag(connectData.getMac(), env.getInternalConfiguration().getTagBlacklistTimeGeneralFailureSeconds());
                        return;
                    }
                }

                // from this point on we expect a lengthy connection sequence
                flagSeriesBreak();

                // Both helpers must be bound to this GATT object before the status read, the log
                // pulls or an OTA update use them. A failure ends the sequence without closing the
                // connection.
                if (!logXfer.initialise(gatt)) {
                    CLog.e(TAG, "Unable to initialise log xfer");
                    return;
                }

                if (!otaUpdater.initialise(gatt)) {
                    CLog.e(TAG, "Unable to initialise OTA");
                    return;
                }

                connectionStats.onInitialized();

                CLog.i(TAG, "Running tag startsequence, KEEP_ALIVE_PERIOD=" + keepAlivePeriod);
                // The device id write must succeed. The thrown Exception lands in the generic
                // catch below and is only logged.
                if (!writeDeviceId(commandCharacteristic))
                    throw new Exception("Failed to set device ID");

                checkAborted("set device");

                // Two-byte command written in authenticated mode. Its result is not examined, and
                // the sequence goes on after an abort check.
                byte[] noteVersion = new byte[2];
                noteVersion[0] = 0x12;
                noteVersion[1] = 1;
                syncAccess.write(commandCharacteristic, noteVersion, TagSynchronousAccess.WriteMode.Authenticated);

                checkAborted("note version");

                CLog.v(TAG, "KeepAlive: running");
                // After the first keep-alive attempt, the periodic KEEP_ALIVE_PERIODIC message is
                // scheduled. Any earlier pending one is removed first so that only one timer chain
                // exists.
                sendKeepAlive(commandCharacteristic);

                // now that we've started, let's configure the periodic keepalive.
                checkAborted("keepalive");
                removeMessages(1006);
                if (keepAlivePeriod > 0) {
                    sendEmptyMessageDelayed(1006, keepAlivePeriod);
                }

                // now we have to check the very basic facts about this tag.
                LogChunk xfer = pullTagStatus();
                if (xfer == null) {
                    closeConnection();
                    throw new Exception("Log xfer failed");
                }

                // Tag Status version
                if (!connectData.isMule()) {
                    int tagVersion = env.getFilterEngine().pushRawTagStatus(xfer.getData());
                    if (tagVersion != 0)
                        CLog.e(TAG, "Nonzero status pushing status block to FIL to parse!");
                }

                // The mac is parsed from the status block itself, and the chunk is tagged with the
                // mule flag. The stored server response for that mac is attached before
                // onTagConnected moves the state to CONNECTED.
                final String mac = TagStatus.parseMac(xfer.getData());
                xfer.mule=connectData.isMule();
                TagStatus s = new TagStatus(mac, xfer, statusManager.loadServerResponse(mac));
                onTagConnected(s);

                // The clock update has to come after onTagConnected, because updateTagClock skips
                // unless the state is CONNECTED and status is set.
                updateTagClock();

                checkAborted("pre instructions");
                // Applies any instructions already stored with the last server response. The
                // pending tag request is cleared only when every instruction was applied.
                if (attemptInstructions(s, authorizer, commandCharacteristic, gatt)) {
                    statusManager.clearTagRequest(s.getTagMacAddress());
                }

                checkAborted("pre fastOTA");

                // Runs synchronously on this thread, so nothing else in the handler queue is
                // processed until the update returns.
                otaInProgress = attemptFirmwareUpdate(s, gatt);

                // Reads a challenge if needed, asks the server to register the connection and
                // queues the first trip log pull. The server's answer comes back as message 1009.
                scheduleRegisterTagConnection(s);

                // Locations are forwarded to the tag only when the status reports an LPWAN device
                // type greater than zero.
                shouldPostLocation = (s.getLpwanDeviceType() > 0);

                CLog.i(TAG, "shouldPostLocationToTag=" + shouldPostLocation);
            } catch (TagConnectionAbortedException e) {
                CLog.i(TAG,"CheckAborted post-auth: " + e.getMessage());
            } catch (InterruptedException e) {
                CLog.w(TAG,"Interrupted during post-auth start sequence");
            } catch (Exception e) {
                CLog.e(TAG,"onAuthorizationComplete", e);
            }
        }

        /**
         * A pending PULL_IMPACT_LOG message means an impact log read is in progress. Trip and
         * missing log pulls back off while it runs, so the two reads do not share the tag.
         */
        private boolean isOkToPullLog() {
            String reason;
            boolean isOkToPull = true;
            if (hasMessages(1020)) {
                isOkToPull = false;
                reason = "Cannot pull tag log due to on-going impact alert";
            } else {
                reason = "Can pull tag log";
            }

            // log at info level every 6th call or when the answer changes
            if (pullLogCounter % 6 == 0 || lastOkToPull != isOkToPull) {
                CLog.i(TAG, "isOkToPullLog: " + reason);
            } else {
                CLog.v(TAG, "isOkToPullLog: " + reason);
            }

            // Counts every call, whatever the answer, and drives the logging cadence above.
            pullLogCounter = (++pullLogCounter);
            lastOkToPull = isOkToPull;

            return isOkToPull;
        }

        /**
         * A challenge is read only when an authorizer exists. It is dropped again when the mode is
         * OPTIONAL and the tag does not require authorization, so the server request carries a
         * challenge only for tags that need one.
         */
        void scheduleRegisterTagConnection(TagStatus status) throws TagConnectionAbortedException {

            checkAborted("scheduleRegisterTagConnection");

            byte[] challenge = null;

            // if we are using challenges and responses...
            if (authorizer != null) {
                // ask the currently-connected tag for a challenge
                tagTicks.armDefault("readTagChallenge");
                challenge = authorizer.readChallenge();

                if (challenge != null) {
                    if (env.getConfiguration().getTagEncryptionMode() == TagEncryptionMode.OPTIONAL && !syncAccess.isTagAuthorizationRequired()) {
                        CLog.i(TAG,"Clearing challenge because tag is OPEN");
                        challenge = null;
                    }
                    else {
                        CLog.i(TAG,"Including challenge because tag is SECURE");
                    }
                }
            }

            // arm the watchdog for one minute in case the tag falls offline before the response arrives
            tagTicks.arm(60000, "callRegisterTagConnection");

            // The request is scheduled through the status manager. Its response comes back through
            // the register-tag-connection subscription made by message 1021.
            statusManager.scheduleRegisterTagConnection(new TagConnectionRequest(status, challenge));

            // ON_CONNECTED__PULL_TRIP_LOG
            sendEmptyMessage(1012);
        }

        /**
         * Before each keep-alive, the environment's non-start reasons are checked.
         * BACKGROUND_RESTRICTED alone does not stop the connection, but any other reason posts
         * DISCONNECT instead of a keep-alive. The next keep-alive is scheduled only on the path
         * that sends one.
         */
        void keepAliveIfAllowed(BluetoothGattCharacteristic commandCharacteristic) {
            removeMessages(1006);
            List<NonStartReasons> nonStartReasons = env.getNonStartReasons();
            // don't disconnect from the tag just because it looks like the app is restricted in the background
            nonStartReasons.remove(NonStartReasons.BACKGROUND_RESTRICTED);

            if (!nonStartReasons.isEmpty())
            {
                CLog.i(TAG, "Aborting connection " + StringUtils.getString(nonStartReasons));
                // DISCONNECT
                sendEmptyMessage(1001);
            } else {
                sendKeepAlive(commandCharacteristic);

                // now schedule the next keepalive in KEEP_ALIVE_PERIOD ms
                if (keepAlivePeriod > 0) {
                    sendEmptyMessageDelayed(1006, keepAlivePeriod);
                }
            }
        }

        /**
         * Writes a 13-byte little-endian location command: a type byte, then latitude and
         * longitude as 4-byte integers in millionths of a degree, then a heading byte, a speed
         * byte and a 2-byte accuracy. For example, latitude 37.5 becomes 37500000. A heading of
         * 300 keeps only its low 8 bits, 44.
         */
        void setTagLocation(Location loc, BluetoothGattCharacteristic c) {
            long ms = Clock.uptimeMillis();

            // bail if too recent (allow 10 sec minimum between updates)
            if ((ms - lastLocationTime) < 10000) {
                CLog.v(TAG, "setTagLocation: skipping because recently set");
                return;
            }

            CLog.v(TAG, "setTagLocation: setting to " + loc);
            int lat = (int) (loc.getLat() * 1e6);
            int lon = (int) (loc.getLon() * 1e6);
            byte hdg = (byte) loc.getHeading();
            byte speed = (byte) loc.getSpeed();
            short accuracy = (short) loc.getHorizontalAccuracy();

            ByteBuffer buf = ByteBuffer.allocate(13);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.put((byte) 0x16);
            buf.putInt(lat);
            buf.putInt(lon);
            buf.put(hdg);
            buf.put(speed);
            buf.putShort(accuracy);

            syncAccess.write(c, buf.array(), TagSynchronousAccess.WriteMode.Authenticated);

            CLog.i(TAG, "setTagLocation: set to " + loc);
            // The timestamp is updated whatever the write returned, so a failed write still starts
            // a new 10-second gap.
            lastLocationTime = ms;
        }


        // Attempts to pull the latest impact log chunk and pushes it to the filterengine.
        private int pullImpactLog(ImpactLogCursor cursor) {

            int n = 0;
            CLog.i(TAG, "pullImpactLog: " + cursor);

            // impact logs are read in 2k chunks
            LogChunk chunk = syncAccess.readLogChunk((byte) 1, cursor.offset, 2048, true);
            if (chunk != null && chunk.getData().length > 0) {
                String entry = GsonHelper.getGson().toJson(chunk);
                try {
                    // When the filter engine throws, the failure is wrapped in a
                    // FilterEngineException and propagates out of handleMessage, and no further
                    // impact pull is posted.
                    env.getFilterEngine().pushJSONListEntry("impact_tag_log_chunks:1", entry);
                } catch (Exception e) {
                    CLog.e(TAG,"exception thrown when trying to push impact_tag_log_chunks json entry to filterengine: " + e.getMessage());
                    // the filterengine got broken. No point on continuing!
                    throw new FilterEngineException(e);
                }
                CLog.d(TAG, "Tag log chunk JSON: " + entry);
            }
            n = chunk == null ? 0 : chunk.getData().length;
            CLog.i(TAG, "pullImpactLog: impactId=" + cursor.impactId + " bytes read=" + n);
            return n;
        }

        // not called on UI thread!
        LogPullResult pullLog(long byteIndex, int byteLeft)
                throws InterruptedException, TagConnectionAbortedException {
            CLog.i(TAG,"pullLog attempt offset=" + byteIndex + " length=" + byteLeft);

            long byteIndexGood = 0;
            int chunkCount = 0;

            int byteRead;
            do {
                LogChunk chunk = null;
                // A missing chunk or a bad CRC is retried. An abort is checked before each try and
                // after each failure, so a disconnect interrupts the retry loop.
                for (int tries = 0; tries < 3; ++tries) {
                    checkAborted("pullLog");

                    chunk = syncAccess.readLogChunk((byte) 1, byteIndex, Math.min(byteLeft, 1024), false);
                    if ((chunk != null) && (chunk.crcOk == true)) {
                        break;
                    } else {
                        checkAborted("pullLog");
                        if (tries < 2) {
                            // Waits a random 500 to 2499 ms between tries. There is no wait after
                            // the third failure.
                            Thread.sleep(MathUtil.getRandom().nextInt(2000) + 500);
                        }
                    }
                }

                // good packet!
                if (chunk != null && chunk.crcOk) {
                    if (chunk.xferOffset < byteIndex) {
                        CLog.w(TAG,"Log Chunk returned offset predating request.. data from future? " + chunk.xferOffset + " < " + byteIndex);
                    }

                    byteRead = chunk.getData().length;
                    CLog.d(TAG, "get log chunk: start_of_log flag = " + chunk.startOfLog + " XFerOffset = " + chunk.xferOffset + " offset = " + byteIndex + " read amount = " + byteRead + " remain=" + chunk.xferRemainTotal);

                    // When the tag marks a chunk as the start of the log, reading continues from
                    // the tag's own offset. For example, a request at 5000 that returns 800 bytes
                    // flagged at offset 3000 moves the next read to 3800.
                    if (chunk.startOfLog) {
                        // this chunk has changed the effective location of the start of the log.
                        // for now, we will simply change our offset to the startOfLog and continue
                        // until the log completes
                        CLog.i(TAG,"pullLog: changing offset: " + byteIndex + "->" + chunk.xferOffset);
                        byteIndex = chunk.xferOffset;
                    }

                    byteIndex += byteRead;
                    byteLeft -= byteRead;
                    // push the chunk into the filterengine as JSON
                    String entry = GsonHelper.getGson().toJson(chunk);

                    try {
                        env.getFilterEngine().pushJSONListEntry("tag_log_chunks:2", entry);
                    } catch (Exception e) {
                        CLog.e(TAG,"exception thrown when trying to push tag_log_chunks json entry to filterengine: " + e.getMessage());
                        // the filterengine got broken. No point on continuing!
                        throw new FilterEngineException(e);
                    }
                    CLog.d(TAG, "Tag log chunk JSON: " + entry);

                    chunkCount++;

                    // Per-connection download statistics are updated only for good chunks,
                    // together with the total the tag reports as remaining.
                    connectionStats.onTagLogRead(byteRead, chunk.xferRemainTotal);
                    byteIndexGood = byteIndex;
                } else {
                    byteRead = 0;
                }
            } while (byteRead > 0 && byteLeft > 0 && chunkCount < 4);

            if (chunkCount > 0) {
                CLog.i(TAG,"pullLog success offset=" + byteIndex + " length=" + byteLeft + " chunkCount=" + chunkCount);
            } else {
                CLog.e(TAG,"Could not read any trip log at offset " + byteIndex);
            }

            return new LogPullResult(byteIndexGood, chunkCount);
        }

        /**
         * Turns the abort test into an exception, so any step of a long sequence can leave at
         * once. The message names the step that noticed the abort.
         */
        private void checkAborted(String where) throws TagConnectionAbortedException {
            if (isAborting())
                throw new TagConnectionAbortedException("Tag Connection Thread aborting from " + where);
        }

        /**
         * The abort check comes after the new status is stored but before the state becomes
         * CONNECTED. An abort here therefore leaves the listener and the status manager without
         * news of a connection.
         */
        void onTagConnected(TagStatus latest) throws TagConnectionAbortedException {
            status = latest;
            checkAborted("status read");

            tagTicks.armDefault("connected");
            connectionStats.onConnected();
            setState(TagConnectionState.CONNECTED);
            // Fixes the log base for this connection. Impact alert offsets are added to this value
            // to find where the impact data starts.
            startOfLastTrip = status.getStartOfLastTrip();
            CLog.i(TAG,"startOfLastTrip=" + startOfLastTrip + " lastAbort=" + status.getLastAbortReasonMessage());

            statusManager.setConnectedTag(status);
            muleManager.onTagConnected(connectData.getMac(), connectData.isMule());
            listener.onTagConnected(new TagConnectedData(connectData, latest));
        }

        /**
         * An alert is handled only when the trip start is known, a mac is set and impact alerts
         * are enabled. The listener then hears of it even for mule connections, but only non-mule
         * connections pull the impact log.
         */
        void onImpact(TagImpactData data) {
            if (startOfLastTrip < 0) {
                CLog.w(TAG,"Tag sent IMPACT ALERT, but no start of last trip. impactCount=" + data.getCount() + ". Ignoring.");
                return;
            }
            if (connectData.getMac().isEmpty()) {
                CLog.e(TAG, "Tag sent IMPACT ALERT, but no known tag mac address. Ignoring.");
                return;
            }
            if (!env.getInternalConfiguration().isImpactAlertEnabled()) {
                CLog.di(TAG, "start", "Received impact alert but impact alerts disabled");
                return;
            }

            listener.onImpact(new TagConnectImpactData(connectData, data));


            if (connectData.isMule()) {
                CLog.i(TAG,"Dropping impact data because connection in mule mode");
                return;
            }

            // same impact id from the same tag as the current cursor
            boolean isContinuingImpact = (impactOffset != null && impactOffset.impactId == data.getCount() && impactOffset.mac.equals(connectData.getMac()));
            if (hasMessages(1020) && isContinuingImpact) {
                CLog.i(TAG, "Tag sent IMPACT ALERT: continuing with impactId=" + data.getCount());
            } else {
                if (isContinuingImpact) {
                    CLog.i(TAG,"Tag sent IMPACT ALERT: continuing impact after disconnect " + impactOffset);
                }
                else {
                    CLog.i(TAG, "Tag sent new IMPACT ALERT: starting impactId=" + data.getCount());
                    // compute new cursor
                    long offset = startOfLastTrip + data.getLogOffset();
                    impactOffset = new ImpactLogCursor(offset, data.getCount(), connectData.getMac());
                }

                // Any pending pull is replaced by a fresh PULL_IMPACT_LOG message with arg1 set to
                // the impact id and arg2 set to a pull counter starting at 0.
                removeMessages(1020);
                Message msg = Message.obtain();
                msg.what = 1020;
                msg.arg1 = data.getCount();
                msg.arg2 = 0;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            TagConnectionState curState = getState();
            switch (msg.what) {
                case 1021:
                    // When the tag stops recording, any pending impact pull is removed and the
                    // impact read loop ends. Register responses are reposted as message 1009 so
                    // that they are handled on this thread in queue order.
                    impactRecordingStream.subscribeToTagRecordingState(new OnNextObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean isRecording) {
                            if (!isRecording && hasMessages(1020)) {
                                CLog.i(TAG, "Impact recording complete: stopping impact log read");
                                removeMessages(1020);
                            }
                        }
                        @Override public void onSubscribe(Disposable d) { recordingSubscription = d; }
                    });
                    statusManager.subscribeToRegisterTagConnections(new OnNextObserver<RegisterTagConnection>() {
                        @Override
                        public void onNext(RegisterTagConnection value) {
                            sendMessage(obtainMessage(1009, value));
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            registerSubscription = d;
                        }
                    }, ConcurrentUtils.getScheduler());
                    break;
                case 1022:
                    // Disposes of both subscriptions made by message 1021. A missing or already
                    // disposed subscription is skipped.
                    if (recordingSubscription != null && !recordingSubscription.isDisposed()) {
                        recordingSubscription.dispose();
                    }
                    if (registerSubscription != null && !registerSubscription.isDisposed()) {
                        registerSubscription.dispose();
                    }
                    break;
                case 1000:
                    // Resets the per-connection flags and reloads the keep-alive period and the
                    // maximum close delay from the internal configuration before connecting.
                    // Duplicate queued CONNECT messages are dropped. A failed start closes the
                    // connection, which schedules the delayed finish.
                    setEvent("CONNECT");
                    aborting=false;
                    otaInProgress = false;
                    shouldPostLocation = false;
                    lastLocationTime = 0;
                    keepAlivePeriod = env.getInternalConfiguration().getTagKeepAlivePeriod();
                    maxCloseDelay = env.getInternalConfiguration().getMaxDelayBetweenFailedTagConnectionsMs();

                    removeMessages(1000);
                    if (curState != TagConnectionState.CONNECTING) {
                        CLog.w(TAG,"CONNECT: not expecting state " + curState);
                    }
                    if (!connectToTag((TagConnectData) msg.obj)) {
                        closeConnection();
                    }
                    break;
                case 1001:
                    // Both an explicit disconnect and a GATT disconnect end in closeConnection.
                    // That method does nothing when a close is already under way.
                    setEvent("DISCONNECT");
                    closeConnection();
                    break;
                case 1002:
                    setEvent("ON_DISCONNECTED");
                    removeMessages(1002);
                    onDisconnected();
                    break;
                case 1003:
                    // Duplicate queued discovery messages are dropped before the services are
                    // checked and initialization begins.
                    setEvent("ON_SERVICES_DISCOVERED");
                    removeMessages(1003);
                    handleServicesDiscovered((String) msg.obj);
                    break;
                case 1008:
                    // Duplicate queued connected messages are dropped before service discovery is
                    // started.
                    setEvent("ON_CONNECTED__START_SETUP");
                    removeMessages(1008);
                    handleConnected((String) msg.obj);
                    break;
                case 1009: {
                    setEvent("ON_REGISTER_TAG_CONNECTION_RESPONSE");
                    RegisterTagConnection regTagConnection = (RegisterTagConnection) msg.obj;

                    // The response is applied only while CONNECTED and not aborting, with status,
                    // command characteristic and GATT all present, and only when the request's mac
                    // matches the connected tag, ignoring case. Otherwise it is logged and
                    // dropped.
                    if (curState != TagConnectionState.CONNECTED || isAborting() || status == null || commandCharacteristic == null || gatt == null || !regTagConnection.getRequest().getTagMacAddress().equalsIgnoreCase(getMac()) ) {
                        CLog.i(TAG,"Received register_tag_connection when not connected to " + regTagConnection.getRequest().getTagMacAddress());
                        return;
                    }

                    CLog.i(TAG,"Received register_tag_connection for connected tag " + regTagConnection.getRequest().getTagMacAddress());
                    // Stores the server response in the current status, so that the instructions
                    // and firmware update it carries are applied. The update is attempted only if
                    // none was attempted earlier on this connection.
                    status.setServerResponse(regTagConnection.getResponse(), "remote");
                    if (attemptInstructions(status, authorizer, commandCharacteristic, gatt)) {
                        CLog.i(TAG,"Applied tag instructions to " + status.getTagMacAddress());
                        statusManager.clearTagRequest(status.getTagMacAddress());
                    }
                    if (!otaInProgress) {
                        tagTicks.armDefault("OTA");
                        otaInProgress = attemptFirmwareUpdate(status, gatt);
                    }
                    break;
                }
                case 1012:
                case 1017:
                    // Both pull messages share this code. When the index advanced, the same
                    // message is posted again at once. When it did not, the startup pull hands
                    // over to the missing-chunk pass and the periodic pull repeats after 60000 ms.
                    // While an impact read is pending, the same message is retried after 10000 ms.
                    String sMessage = (msg.what == 1012) ? "ON_CONNECTED__PULL_TRIP_LOG" : "ON_CONNECTED__PULL_TRIP_LOG_PERIODIC";
                    setEvent(sMessage);
                    if (curState != TagConnectionState.CONNECTED || isAborting() || status == null)
                        return;

                    try {
                        boolean more = false;
                        CLog.d(TAG, "pullTripLogs start index=" + status.nextByteIndex);
                        if (!isOkToPullLog()) {
                            CLog.i(TAG, "pullLog skipped due to on-going alert");
                            sendEmptyMessageDelayed(msg.what, 10000);
                            return;
                        }
                        // 1073741824 bytes leaves the length effectively unbounded, so each pass
                        // is limited only by pullLog's four-chunk cap.
                        LogPullResult pullResult = pullLog(status.nextByteIndex, 1073741824);
                        CLog.d(TAG, "pullTripLogs " + pullResult);
                        if (pullResult.hasChunks()) {
                            more = pullResult.nextByteIndex > status.nextByteIndex;
                            status.nextByteIndex = pullResult.nextByteIndex;
                            CLog.d(TAG, "pullTripLogs start OK index=" + status.nextByteIndex);
                        } else {
                            CLog.w(TAG, "pullTripLogs start failed index=" + status.nextByteIndex);
                        }
                        tagTicks.armDefault("pullTripLogs");
                        if (more) {
                            sendEmptyMessage(msg.what);
                        } else {
                            CLog.v(TAG, "ON_CONNECTED__PULL_TRIP_LOG/PERIODIC completed");
                            // on startup, check for missing log chunks; otherwise pull again in a minute
                            if (msg.what == 1012)
                                sendEmptyMessage(1013);
                            else
                                sendEmptyMessageDelayed(1017, 60000);
                        }
                    } catch (InterruptedException | TagConnectionAbortedException ie) {
                        CLog.w(TAG,"pullTripLogs: failed " + ie);
                    }
                    break;
                case 1013:
                    // Works through the missing chunks listed by the status manager one descriptor
                    // at a time. A descriptor in progress travels in msg.obj, and a null obj asks
                    // for the next one. When no descriptors remain, setup is marked completed.
                    setEvent("ON_CONNECTED__PULL_MISSING_LOG");
                    if (curState != TagConnectionState.CONNECTED || isAborting() || status == null)
                        return;

                    try {
                        tagTicks.armDefault("pullMissingTripLogs");

                        LogChunkDesc desc = (LogChunkDesc) msg.obj;
                        if (!isOkToPullLog()) {
                            CLog.i(TAG, "pullMissingLog skipped due to on-going alert");

                            // post desc into message again and do not try to read missing chunks yet
                            Message resendingMessage = Message.obtain();
                            resendingMessage.what = 1013;
                            resendingMessage.obj = desc;
                            sendMessageDelayed(resendingMessage, 10000);

                            return;
                        }

                        if (desc == null) {
                            desc = statusManager.getNextMissingChunk(status.getTagMacAddress());
                        } else {
                            CLog.v(TAG, "pullMissingTripLogs: continuing " + desc);
                        }

                        if (desc == null) {
                            CLog.i(TAG,"pullMissingTripLogs: finished");
                            // ON_CONNECTED__SETUP_COMPLETED
                            sendEmptyMessage(1016);
                        } else {
                            // offset into the missing log chunk
                            long offset = desc.currentOffset;
                            // The remaining length is the chunk length minus what has been read so
                            // far. For example, a chunk starting at 1000 with length 3000 and
                            // current offset 1400 requests 2600 bytes from 1400.
                            LogPullResult pullResult = pullLog(offset, desc.length - (int) (offset - desc.startOffset));
                            if (pullResult.hasChunks()) {
                                CLog.v(TAG,"pullMissingTripLogs: pulled " + desc + " " + pullResult);
                                // update offset into missing log chunk
                                desc.currentOffset = pullResult.nextByteIndex;
                                // The chunk is reposted until it is fully read. It is then stored
                                // back through setLogChunk, and the next one is requested. When
                                // pullLog reads nothing, no further message is posted from here.
                                if (desc.currentOffset - desc.startOffset < desc.length) {
                                    Message newMsg = Message.obtain();
                                    newMsg.what = 1013;
                                    newMsg.obj = desc;
                                    sendMessage(newMsg);
                                } else {
                                    statusManager.setLogChunk(status.tagMacAddress, desc);
                                    sendEmptyMessage(1013);
                                }
                            }
                        }
                    } catch (InterruptedException | TagConnectionAbortedException ie) {
                        CLog.w(TAG,"pullMissingTripLogs: failed " + ie);
                    }
                    break;
                case 1006:
                    // A keep-alive is sent only while CONNECTED with a command characteristic. In
                    // any other state the periodic chain stops, because nothing here schedules the
                    // next one.
                    CLog.i(TAG, "msg: KEEP_ALIVE_PERIODIC state=" + curState);
                    setEvent("KEEP_ALIVE_PERIODIC state=" + curState);
                    if (curState == TagConnectionState.CONNECTED && commandCharacteristic != null) {
                        keepAliveIfAllowed(commandCharacteristic);
                    }
                    break;
                case 1016:
                    // Marks setup as finished. The periodic trip log pull starts 60000 ms later,
                    // and the listener is notified.
                    setEvent("ON_CONNECTED__SETUP_COMPLETED");
                    // ON_CONNECTED__PULL_TRIP_LOG_PERIODIC
                    handler.sendEmptyMessageDelayed(1017, 60000);
                    tagTicks.armDefault("setup_end");

                    listener.onSetupCompleted(connectData);
                    break;
                case 1007:
                    // Posted by closeConnection after its retry-scaled delay. Only this step moves
                    // the state to DISCONNECTED.
                    setEvent("FINISH_CLOSE_CONNECTION");
                    finishDisconnect();
                    break;
                case 1004:
                    setEvent("ON_TAG_NOTIFY_IMPACT");
                    onImpact((TagImpactData) msg.obj);
                    break;
                case 1018:
                    // A location is written only while CONNECTED, not aborting, with a command
                    // characteristic, and only for tags that accepted locations at connect time.
                    setEvent("ON_LOCATION_RECEIVED state=" + curState);
                    if (curState == TagConnectionState.CONNECTED && !isAborting() && commandCharacteristic != null && shouldPostLocation) {
                        Location loc = (Location) msg.obj;
                        setTagLocation(loc, commandCharacteristic);
                    }
                    break;
                case 1019:
                    setEvent("UPDATE_TAG_CLOCK");
                    updateTagClock();
                    break;
                case 1020:
                    // Each pass reads one impact chunk. Data advances the cursor and posts the
                    // next pass at once, while an empty read retries after 3000 ms. The loop runs
                    // until recording stops, the connection is lost or closeConnection clears the
                    // queue. Counter 0, 10, 20 and so on log at info level.
                    int impactId = msg.arg1;
                    int counter = msg.arg2;
                    String alertMessage = "impactId=" + impactId + " counter=" + counter;
                    // log only every 10th pull at info level
                    if (counter % 10 == 0) {
                        CLog.i(TAG, "msg: PULL_IMPACT_LOG " + alertMessage);
                    } else {
                        CLog.v(TAG, "msg: PULL_IMPACT_LOG " + alertMessage);
                    }
                    removeMessages(1020);
                    if (impactOffset == null) {
                        CLog.e(TAG, "Received PULL_IMPACT_LOG without any impact log offset " + alertMessage);
                        return;
                    }
                    if (curState != TagConnectionState.CONNECTED || isAborting()) {
                        CLog.i(TAG, "PULL_IMPACT_LOG: not connected - break " + alertMessage);
                        return;
                    }

                    int n = pullImpactLog(impactOffset);
                    Message newMsg = Message.obtain();
                    newMsg.what = 1020;
                    newMsg.arg1 = impactId;
                    newMsg.arg2 = counter + 1;

                    if (n > 0) {
                        impactOffset.advanceOffset(n);
                        sendMessage(newMsg);
                    } else {
                        // nothing read yet: retry later
                        sendMessageDelayed(newMsg, 3000);
                    }
                    break;
                default:
                    CLog.w(TAG,"Received unknown message " + msg.what);
            }
        }

        /**
         * The retry counter rises on every attempt and is reset to 0 for a different tag. So a new
         * tag gets a watchdog of 8000 ms, while the third attempt at the same tag, with the
         * counter at 2 before the increment, gets 24000 ms.
         */
        private boolean connectToTag(TagConnectData macAddress) {
            consecutiveFailures++;

            String mac = getMac();

            connectionStats.startConnection(macAddress);
            recordEvent("tag_connection_attempt", "Attempted to connect to tag", new TagConnectionAttemptStats(connectionStats, env.getContext()));
            status = null;
            authorizer = null;
            // Per-attempt status and authorizer are cleared, and syncAccess is reopened, before
            // either the new or the reused GATT path runs.
            syncAccess.clearClosed();

            // A new GATT connection is made when the requested mac differs from the current one or
            // no GATT object exists. Otherwise the existing object is reconnected.
            if (!macAddress.getMac().equals(mac) || (gatt==null)) {
                if (!macAddress.getMac().equals(mac)) {
                    // a different tag: reset the retry backoff
                    consecutiveFailures = 0;
                }

                CmtBluetoothDevice device = null;
                CmtBluetoothAdapter adapter = tagEnv.getCmtBluetoothAdapter();
                if (null != adapter) {
                    device = adapter.getRemoteDevice(macAddress.getMac().toUpperCase(Locale.US));
                }

                if (device == null) {
                    CLog.w(TAG,"Device not found.  Unable to connect.");
                    return false;
                }

                // asynchronously, we'll get back onConnectionStateChange(CONNECTED)
                gatt = device.connectGatt(env.getContext(), false, gattCallback);
                CLog.v(TAG,"connectGatt");
                if (gatt != null) {
                    CLog.v(TAG,"Gatt->connect");

                    // connectData changes only once a GATT object exists, so a failed attempt
                    // leaves the previous mac in place for the next comparison.
                    connectData = macAddress;

                    syncAccess.init(connectData.getMac(), gatt);

                    // watchdog so that a stuck connection attempt does not stay forever
                    tagTicks.arm(scaleByRetries(8000), "init");

                    CLog.i(TAG, "Initiate connection to " + macAddress + " state=" + getState());
                    listener.onTagConnecting(connectData);
                } else {
                    CLog.w(TAG,"Gatt was null");
                    return false;
                }
            } else {
                syncAccess.init(mac, gatt);
                // An already CONNECTED tag with the same mac is left as it is, and true is
                // returned.
                if (getState() == TagConnectionState.CONNECTED) {
                    CLog.v(TAG, "already connected");
                    return true;
                }
                CLog.i(TAG,"Trying to use an existing Gatt for connection");

                if (!gatt.connect())
                {
                    CLog.w(TAG,"connect: could not reuse connection");
                    return false;
                }
            }
            return true;
        }

        /**
         * Accepts discovery only for the mac being connected and not while aborting. It then moves
         * the state to INITIALIZING, which initialize requires before it does anything.
         */
        private void handleServicesDiscovered(String macAddress) {
            if (isAborting())
                return;

            if (connectData.getMac().isEmpty()) {
                CLog.e(TAG,"onConnected: no active connection");
                return;
            }

            if (!connectData.getMac().equals(macAddress)) {
                CLog.w(TAG, "onConnected: received " + "SERVICES_DISCOVERED for unexpected device " + macAddress + " != " + connectData);
                return;
            }

            CLog.v(TAG,"onServicesDiscovered: starting connection");
            connectionStats.onServicesDiscovered();
            setState(TagConnectionState.INITIALIZING);

            initialize();
        }

        /**
         * Starts service discovery only from CONNECTING and only for the expected mac, then moves
         * to DISCOVERING. The discovery watchdog stretches with retries, for example 6100 ms
         * becomes 12200 ms after one earlier failure.
         */
        private void handleConnected(String macAddress) {

            if (isAborting())
                return;

            if (connectData.getMac().isEmpty()) {
                CLog.e(TAG,"onConnected: no active connection");
                return;
            }

            if (gatt == null) {
                CLog.w(TAG, "onConnected: Gatt is null");
                return;
            }

            if (!connectData.getMac().equals(macAddress)) {
                CLog.w(TAG,"onConnected: received STATE_CONNECTED for unexpected device " + macAddress + " != " + connectData.getMac());
                return;
            }

            if (getState() != TagConnectionState.CONNECTING) {
                CLog.w(TAG, "Service discovery: " + getState());
                return;
            }

            setState(TagConnectionState.DISCOVERING);
            CLog.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());

            // this will prevent very flaky services from continuing the tag connection on forever
            tagTicks.arm(scaleByRetries(6100), "discovering");
        }

        /**
         * Writes each base64-decoded instruction to its named characteristic, or to the command
         * characteristic when none is named. Writes to the auth characteristic are held back and
         * installed through the authorizer with the session key after the others. It returns false
         * when there are no instructions or service, when any write fails, or when key
         * installation fails.
         */
        private boolean attemptInstructions(TagStatus tagStatus, TagAuthorizer authorizer, BluetoothGattCharacteristic commandCharacteristic, CmtBluetoothGatt gatt) {

            List<TagInstruction> instructions = tagStatus.getInstructions();
            if (instructions == null) {
                CLog.v(TAG,"attemptInstructions: none found");
                return false;
            }

            BluetoothGattService s = gatt.getService(UUID.fromString("333e15dd-3535-4076-9f89-25d62271ad95"));
            if (s == null) {
                CLog.e(TAG,"Could not find Service TAG_SERVICE_UUID");
                return false;
            }

            boolean success = true;

            List<TagInstruction> keyInstallationInstructions = new ArrayList<>();
            for (TagInstruction instruction : instructions) {

                BluetoothGattCharacteristic c = null;
                if (instruction.getCharacteristic() == null) {
                    c = commandCharacteristic;
                } else {
                    if ("9736cbd5-3f0c-476b-8a39-ed0c72885bce".equals(instruction.getCharacteristic())) {
                        // Delay until we know we can install session key
                        keyInstallationInstructions.add(instruction);
                        continue;
                    }

                    c = s.getCharacteristic(UUID.fromString(instruction.getCharacteristic()));
                }

                CLog.v(TAG, "writing server instruction " + instruction);
                // An instruction naming a characteristic the service lacks counts as a failed
                // write. The loop still goes on to the remaining instructions.
                boolean opSuccess = c != null && syncAccess.write(c, Base64.decode(instruction.getData(), 0), TagSynchronousAccess.WriteMode.ServerSigned);

                if (!opSuccess) {
                    CLog.w(TAG, "Failed server instruction " + instruction);
                    success = false;
                }
            }

            if (!keyInstallationInstructions.isEmpty()) {
                CLog.i(TAG,"Instructions included " + keyInstallationInstructions.size() + " key installation entries");

                // Without an authorizer or a session key, held-back key instructions are only
                // logged, and the overall result is left as the other writes made it.
                if (authorizer == null) {
                    CLog.w(TAG,"Auth not supported - ignoring key installation instructions");
                }
                else if (tagStatus.getSessionKey() == null) {
                    CLog.w(TAG,"Null session key provided with auth instructions");
                }
                else {
                    TagSessionKey key = tagStatus.getSessionKey();
                    CLog.i(TAG,"Installing new session key for tag " + connectData.getMac() + " hash " + key);
                    if (!authorizer.installSessionKey(key, keyInstallationInstructions)) {
                        CLog.w(TAG,"Failed to install session key for tag " + connectData.getMac() + " hash " + key);
                        return false;
                    }
                }
            }

            return success;
        }

        /**
         * Returns true whenever the status held a ready update, whatever its outcome, so the
         * caller records that an OTA update was attempted. A status is pushed to the tag_ota list
         * before and after the update.
         */
        private boolean attemptFirmwareUpdate(TagStatus status, CmtBluetoothGatt gatt) {
            FirmwareUpdate fwUpdate = status.firmwareUpdateReady();
            if (fwUpdate != null) {
                OtaStatus otaStatus = new OtaStatus(fwUpdate.getImage().length, fwUpdate.getDesiredVersion(), status.getCurrentFirmwareVersion(), status.getTagMacAddress());
                pushOtaStatus(otaStatus);

                // default to UNKNOWN so that a thrown exception is still reported with a meaningful result
                OtaResult result = OtaResult.UNKNOWN;
                try {
                    result =
                            otaUpdater.update(fwUpdate.getImage(), status.getCRC(), status.getCmac(), status.getDesiredFirmwareDeliberateAbortCount(), gatt);

                    if (result != OtaResult.SUCCESS) {
                        CLog.e(TAG, "OTAFU failed: result=" + result);
                    }
                }
                catch (Exception e) {
                    CLog.e(TAG, "OTAFU failed", e);
                }

                otaStatus = new OtaStatus(otaStatus, result);
                pushOtaStatus(otaStatus);

                return true;
            }
            else {
                return false;
            }
        }

        /**
         * Serializes the OTA status with Gson into the tag_ota list. A filter engine failure is
         * wrapped in a FilterEngineException and passed on to the caller.
         */
        private void pushOtaStatus(OtaStatus otaStatus) {
            try {
                env.getFilterEngine().pushJSONListEntry("tag_ota", GsonHelper.getGson().toJson(otaStatus));
            } catch (Exception e) {
                CLog.e(TAG,"exception thrown when trying to push tag_ota json entry to filterengine: " + e.getMessage());
                // the filterengine got broken. No point on continuing!
                throw new FilterEngineException(e);
            }
        }

        /**
         * Pending retries are removed first, so at most one UPDATE_TAG_CLOCK message is queued.
         * The clock is set only while CONNECTED and not aborting, with status and command
         * characteristic present. A failed write retries after 10000 ms.
         */
        void updateTagClock() {
            removeMessages(1019);

            TagConnectionState curState = getState();
            boolean aborting = isAborting();
            if (curState != TagConnectionState.CONNECTED
                    || aborting
                    || status == null
                    || commandCharacteristic == null) {
                CLog.i(TAG, "updateTagClock skipped: state=" + curState + " isAborting=" + aborting);
                return;
            }

            if (setTagClock(status, commandCharacteristic, env.getFilterEngine()))
                CLog.i(TAG, "Successfully set tag clock from server");
            else {
                CLog.i(TAG, "Unable to set tag clock from server; trying again in 10 seconds");
                sendEmptyMessageDelayed(1019, 10000);
            }
        }

        /**
         * Writes a 9-byte little-endian command: a type byte, the connection nonce from the tag
         * status and the server time in whole seconds. It returns false when the filter engine has
         * no server time yet, reports 0, or the write fails.
         */
        boolean setTagClock(TagStatus status, BluetoothGattCharacteristic commandCharacteristic, FilterEngineInterface fei) {

            boolean servtimeReady = false;
            try {
                servtimeReady = fei.servtimeReady();
            } catch (Exception e) {
                // ignore
            }

            if (!servtimeReady || status == null) {
                CLog.w(TAG, "FAILED: could not prepare command for setting tag time because clock is not yet updated from server");
                return false;
            } else {
                long epoch = 0;
                try {
                    epoch = fei.servtimeMicros();
                } catch (Exception e) {
                    // ignore
                }
                try {
                    if (epoch == 0) {
                        CLog.w(TAG, "setTagClock: could not set tag timestamp because epoch = 0");
                        return false;
                    }

                    CLog.v(TAG,"Prepare commands for setting tag time to " + epoch);

                    ByteBuffer buf = ByteBuffer.allocate(9);
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    buf.put((byte) 0x2);
                    buf.putInt(status.connectionNonce);
                    // Server time is in microseconds, so dividing by 1000000 gives seconds. For
                    // example, 1234567000000 µs becomes 1234567.
                    buf.putInt((int) (epoch / 1000000));

                    return syncAccess.write(commandCharacteristic, buf.array(), TagSynchronousAccess.WriteMode.Authenticated);
                } catch (Exception e) {
                    CLog.w(TAG,"setTagClock: failed to set clock " + e.getMessage());
                    return false;
                }
            }
        }

        // completes the disconnect after the close delay
        private void finishDisconnect() {
            setState(TagConnectionState.DISCONNECTED);
            statusManager.clearConnectedTag();
            listener.onTagDisconnected(connectData);
        }

        /**
         * The GATT layer reported a disconnect. The same close path as an explicit DISCONNECT
         * handles it.
         */
        private void onDisconnected() {
            CLog.i(TAG,"onDisconnected: in state " + getState());
            closeConnection();
        }

        /**
         * Reads the type 2 log from offset 0 with length 0, with two attempts separated by a
         * random 500 to 2499 ms wait. Only a chunk of at least 72 bytes with a good CRC is
         * accepted. Otherwise null is returned.
         */
        private LogChunk pullTagStatus() throws InterruptedException, TagConnectionAbortedException {
            for (int attempt = 0; attempt < 2; attempt++) {
                CLog.d(TAG, "pullTagStatus attempt=" + attempt);
                checkAborted("pullStatus");
                LogChunk chunk = syncAccess.readLogChunk((byte) 2, 0L, 0, false);
                if (chunk != null) {
                    // a status block is at least 72 bytes
                    if (chunk.getData().length >= 72 && chunk.crcOk) {
                        return chunk;
                    }
                    CLog.w(TAG, "pullTagStatus: short read, length=" + chunk.getData().length);
                }
                checkAborted("pullStatus");
                if (attempt < 1) {
                    Thread.sleep(MathUtil.getRandom().nextInt(2000) + 500);
                }
            }
            return null;
        }

        /**
         * Returns at once if a close is already under way or done. Otherwise it clears every
         * queued message and callback, moves to DISCONNECTING, records stats and events, closes
         * the GATT object and schedules FINISH_CLOSE_CONNECTION.
         */
        private void closeConnection() {
            TagConnectionState prestate = getState();
            if (prestate == TagConnectionState.DISCONNECTING || prestate == TagConnectionState.DISCONNECTED) {
                CLog.d(TAG,"closeConnection: not closing connection to tag " + connectData + " - already closed");
                return;
            }
            CLog.i(TAG,"closeConnection: closing connection to tag " + connectData + " was " + prestate);
            // Clearing the queue ends the keep-alive, pull, clock-retry and impact loops. It must
            // come before the finish message is posted below, or that message would be removed
            // too.
            removeCallbacksAndMessages(null);
            setState(TagConnectionState.DISCONNECTING);
            listener.onTagDisconnecting(connectData);
            startOfLastTrip = -1;
            status = null;
            commandCharacteristic = null;
            accelCharacteristic = null;

            syncAccess.close();

            tagTicks.disarm();
            connectionStats.onDisconnect();

            if (connectData.isMule()) {
                muleManager.onEndTagConnection(connectionStats.getTagLogBytesDownloaded());
                connectionStats.setMuleDailyTotals(muleManager.getMuleDailyTotals());
            }

            // Only a close from CONNECTED with successful stats resets the retry backoff. Failed
            // attempts keep adding to it.
            if (prestate == TagConnectionState.CONNECTED) {
                if (connectionStats.getSuccess()) {
                    // a fully successful connection resets the retry backoff
                    consecutiveFailures = 0;
                }
            }

            recordEvent("tag_connection", "Disconnected from tag, or failed to connect: consecutiveFailures=" + consecutiveFailures, connectionStats);

            // When the filter engine throws here, the exception leaves closeConnection, and the
            // event record, the GATT close and the delayed finish below are not reached.
            try {
                env.getFilterEngine().tagDisconnected();
            } catch (Exception e) {
                CLog.e(TAG, "exception thrown when trying to inform filterengine of tag disconnection: " + e.getMessage());
                // the filterengine got broken. No point on continuing!
                throw new FilterEngineException(e);
            }

            Map eventData = new HashMap<>();
            eventData.put("tag_mac_address", connectData.getMac());
            eventData.put("duration", connectionStats.getConnectionDurationMs());
            env.getEventsManager().record(new DeviceEventTuple(connectionStats.getSuccess() ? DeviceEvent.BTLE_CONNECT_SUCCESS : DeviceEvent.BTLE_CONNECT_FAILURE, eventData));

            try {
                if (gatt != null) {
                    CLog.d(TAG,"Disconnecting GATT");
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                }
            } catch (Exception e) {
                CLog.e(TAG,"closeConnection", e);
            }

            // The finish is delayed one second per consecutive failure, capped at the configured
            // maximum. For example, 3 failures wait 3000 ms, and 15 failures with a cap of 10000
            // wait 10000 ms. connect() ignores requests until then, because the state stays
            // DISCONNECTING.
            long delay = consecutiveFailures * 1000L;
            if (delay > maxCloseDelay)
                delay = maxCloseDelay;
            CLog.v(TAG, "Delaying finish close connection by " + delay);
            // FINISH_CLOSE_CONNECTION
            handler.sendEmptyMessageDelayed(1007, delay);
        }

        /**
         * Serializes the payload with Gson and appends it to the filter engine list named by the
         * action. A failure is rethrown as a FilterEngineException.
         */
        private <T> void pushTickEntry(final String action, T payload) {
            try {
                String jsonBlob = GsonHelper.getGson().toJson(payload);
                CLog.v(TAG, "writing to ticks: " + action + " -> " + jsonBlob);
                env.getFilterEngine().pushJSONListEntry(action, jsonBlob);
            } catch (Exception e) {
                CLog.e(TAG,"exception thrown when trying to push " + action + " json entry to filterengine: " + e.getMessage());
                throw new FilterEngineException(e);
            }
        }

        /**
         * Pushes the event source as a tick entry and logs the message with it.
         */
        private void recordEvent(final String action, String message, EventSource eventSource) {
            pushTickEntry(action, eventSource);
            CLog.i(TAG, message, eventSource);
        }
    }

    /**
     * Bridges GATT callbacks to the manager. Connection and discovery events become handler
     * messages, read and write completions go straight to syncAccess, and notifications are
     * decrypted and dispatched. Shared state is read only through the synchronized getState and
     * isAborting.
     */
    private class TagGattCallback extends CmtBluetoothGattCallback {
        // Various callback methods defined by the BLE API.
        @Override
        public void onConnectionStateChange(CmtBluetoothGatt gatt, int status,
                                            int newState) {
            String macAddress=gattAddress(gatt);
            if (macAddress==null) {
                CLog.e(TAG,"onConnectionStateChange: null device or address");
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // this is the place where we know we're connected at the bluetooth level.
                CLog.i(TAG, "Connected to GATT server.");
                // Telematics logging is decided per connection, from a shared preference, and is
                // always off for mule connections.
                loggingEnabled = env.getSp().getBoolean("enable_tag_telematics_logging", AppConfiguration.PREF_ENABLE_TAG_TELEMATICS_LOGGING_DEFAULT) && !connectData.isMule();

                // start setup, which will discover the services, on the handler thread
                Message msg = Message.obtain();
                msg.what=1008;
                msg.obj = macAddress;
                // The setup starts on the handler thread after 100 ms scaled by retries, for
                // example 300 ms once three or more attempts have failed.
                handler.sendMessageDelayed(msg, scaleByRetries(100));

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                CLog.v(TAG,"onConnectionStateChange: STATE_DISCONNECTED");
                TagConnectionState currentState = getState();
                // When the configuration says so, a disconnect that arrives while not CONNECTED is
                // ignored. A delayed disconnect from an earlier GATT server then cannot close a
                // connection still being set up.
                if (currentState != TagConnectionState.CONNECTED && env.getInternalConfiguration().isIgnoringLateGattDisconnect()) {
                    // don't notify of disconnection if we're not actually connected so that we can deal with
                    // time-delayed clearings of other GATT servers.
                    CLog.i(TAG,"onConnectionStateChange: ignoring disconnected because in state " + currentState);
                } else {
                    CLog.i(TAG,"onConnectionStateChange: disconnected in state " + currentState);
                    // ON_DISCONNECTED
                    handler.sendEmptyMessage(1002);
                }
            } else {
                CLog.i(TAG,"onConnectionStateChange: ignoring profile state " + newState + " status= "+ status + " currstate= " + getState());
            }
        }

        @Override
        public void onServicesDiscovered(CmtBluetoothGatt g, int status) {
            // Discovery failures are only logged. On success, the handler gets the device address
            // after the retry-scaled delay.
            if (isAborting())
                return;

            if (status == BluetoothGatt.GATT_SUCCESS) {
                String macAddress=gattAddress(g);
                if (macAddress==null) {
                    CLog.e(TAG,"onServicesDiscovered: null device or address");
                    return;
                }
                Message msg = Message.obtain();
                msg.what=1003;
                msg.obj = macAddress;
                handler.sendMessageDelayed(msg, scaleByRetries(100));
            } else {
                CLog.w(TAG,"onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(CmtBluetoothGatt g,
                                         BluetoothGattCharacteristic c,
                                         int status) {

            // Every read completion, successful or not, is passed to syncAccess. Only a successful
            // read re-arms the watchdog.
            if (isAborting())
                return;

            syncAccess.readNotify(c, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                tagTicks.armDefault("read");
            }
        }

        @Override
        public void onCharacteristicWrite(CmtBluetoothGatt g, BluetoothGattCharacteristic c, int status) {

            // Every write completion is passed to syncAccess and re-arms the watchdog, whatever
            // its status.
            if (isAborting())
                return;

            syncAccess.writeNotify(c, status);
            tagTicks.armDefault("write");
        }

        /**
         * Recomputed on each GATT connect. It decides whether raw accelerometer packets are copied
         * into the filter engine.
         */
        private boolean loggingEnabled = true;


        @Override
        public void onCharacteristicChanged(CmtBluetoothGatt g, BluetoothGattCharacteristic c) {
            if (isAborting())
                return;

            if (getState() == TagConnectionState.CONNECTED) {
                // any notification resets the tick time
                tagTicks.armDefault("charChanged");
                if (!connectData.isMule()) {
                    listener.onDataReceived();
                }
            }

            // this might be an encrypted packet but the characteristic will be changed to an unencrypted packet.
            syncAccess.decryptNotification(c);

            syncAccess.onWriteComplete(c);

            if (c == accelCharacteristic) {

                byte[] data = c.getValue();

                if (loggingEnabled) {
                    try {
                        // A failure to store a raw packet requests a disconnect but still lets the
                        // packet be dispatched below.
                        env.getFilterEngine().pushRawTagPacket(data, connectData.getMac());
                    } catch (Throwable e) {
                        CLog.e(TAG, "error thrown when trying to push raw tag packet to filterengine: " + e.getMessage());
                        // the filterengine got broken. No point on continuing!
                        requestDisconnect();
                    }
                }

                // An impact packet that ImpactUtil cannot parse is dropped. Otherwise it is queued
                // as ON_TAG_NOTIFY_IMPACT, so onImpact runs on the handler thread.
                int packetType = data[0];
                if (packetType == 0x2) {
                    TagImpactData impactData = ImpactUtil.parseImpact(data);
                    if (impactData == null) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 1004;
                    msg.obj = impactData;
                    handler.sendMessage(msg);
                } else if (packetType == 5) {
                    CLog.i(TAG,"Tag requested we close connection now");
                    requestDisconnect();
                } else if (!connectData.isMule() && (data[0] == 0x07)) {
                    CLog.i(TAG,"Tag sent STATUS");
                    listener.onNotifyStatus(data);
                }
            }

        }

        @Override
        public void onReadRemoteRssi(CmtBluetoothGatt g, int rssi, int status) {
            if (isAborting())
                return;
            CLog.i(TAG,"Got RSSI " + rssi + "," + status);
        }


        /**
         * Returns the device address in lower case, or null when the GATT object or device is
         * missing. Handlers compare this value with connectData's mac.
         */
        private String gattAddress(CmtBluetoothGatt gatt) {
            if (gatt !=null) {
                CmtBluetoothDevice dev = gatt.getDevice();
                if (dev!=null)
                    return dev.getAddress().toLowerCase(Locale.US);
            }
            return null;
        }
    }

    /**
     * Takes the manager's monitor so the mac is read consistently with other synchronized state
     * changes.
     */
    String getMac() {
        synchronized (this) {
            return connectData.getMac();
        }
    }

    /**
     * Only posts DISCONNECT. The close itself happens later on the handler thread.
     */
    void requestDisconnect() {
        CLog.v(TAG, "disconnect requested");
        handler.sendEmptyMessage(1001);
    }

    /**
     * Sends a 17-byte command: type byte 4, then the device id with dashes removed, read as 32 hex
     * digits into 16 bytes. For example, an id starting with "0a1b" yields 0x0a and 0x1b at
     * offsets 1 and 2. A shorter id leaves the remaining bytes zero.
     */
    private boolean writeDeviceId(BluetoothGattCharacteristic c) {
        String deviceId = env.getConfiguration().getDeviceID();
        deviceId = deviceId.replace("-", "");

        // the tag protocol expects 1 type byte followed by a fixed 16 byte device id
        byte[] data = new byte[17];

        CLog.i(TAG,"converting deviceid " + StringUtils.getShortenedString(deviceId)+" to binary");

        // first byte = 4 (application server device id)
        data[0] = 0x4;

        // convert the hex device id into bytes starting at offset 1
        for (int i = 0, o = 1; i < 32; i += 2, ++o) {
            if (i < deviceId.length())
                data[o] = (byte) ((Character.digit(deviceId.charAt(i),16) << 4) + Character.digit(deviceId.charAt(i+1), 16));
        }

        return syncAccess.write(c, data, TagSynchronousAccess.WriteMode.Authenticated);
    }

    /**
     * Accepted only from DISCONNECTED. The state moves to CONNECTING under the monitor, so a
     * second call is ignored. CONNECT is posted one second later.
     */
    synchronized void connect(TagConnectData macAddress) {
        TagConnectionState s = getState();
        if (s != TagConnectionState.DISCONNECTED) {
            // already connecting. Ignore.
            CLog.w(TAG, "Ignoring connect request while " + s);
            return;
        }

        setState(TagConnectionState.CONNECTING);
        Message msg = Message.obtain();
        msg.what = 1000;
        msg.obj = macAddress;
        handler.sendMessageDelayed(msg, 1000);

    }

    /**
     * Only queues the location. The handler decides later whether to write it, depending on state
     * and throttling.
     */
    void onLocationReceived(Location loc) {
        CLog.v(TAG, "onLocationReceived " + loc);
        Message msg = Message.obtain();
        msg.what = 1018;
        msg.obj = loc;
        handler.sendMessage(msg);
    }


    /**
     * The swap happens under the monitor, and the transition is logged outside it and only when
     * the state really changed.
     */
    void setState(TagConnectionState newState) {
        boolean printMessage = false;
        TagConnectionState prevState;
        synchronized (this) {
            prevState = state;
            if (prevState != newState) {
                state = newState;
                printMessage = true;
            }
        }
        if (printMessage) {
            CLog.i(TAG,prevState + "->" + newState);
        }
    }

    synchronized TagConnectionState getState() {
        return state;
    }

    // Abort whatever we're doing and get out of here
    synchronized void abort() {
        if (aborting) {
            return;
        }
        else {
            CLog.i(TAG, "aborting connection");
            aborting = true;
            requestDisconnect();
        }
    }

    /**
     * Tells the filter engine that the data series is broken. A failure is rethrown as a
     * FilterEngineException, and onAuthorized's generic catch then ends the start sequence.
     */
    private void flagSeriesBreak() {
        try {
            env.getFilterEngine().flagTagSeriesBreak();
        } catch (Exception e) {
            CLog.e(TAG,"exception thrown when trying to flag tag series break to filterengine: " + e.getMessage());
            // the filterengine got broken. No point on continuing!
            throw new FilterEngineException(e);
        }
    }

    /**
     * Sends the two-byte keep-alive command only when the preference enables it and the state is
     * CONNECTED. Write exceptions are logged and not passed on.
     */
    private void sendKeepAlive(BluetoothGattCharacteristic commandCharacteristic) {
        try {
            boolean arg;
            if (!Sp.get().getBoolean("tag_send_keepalive", AppConfiguration.PREF_TAG_SEND_KEEPALIVE_DEFAULT)) {
                CLog.v(TAG,"keepalive not active");
                return;
            }
            else if (getState() != TagConnectionState.CONNECTED) {
                return;
            }

            byte[] data2 = new byte[2];
            data2[0] = 0x10;
            data2[1] = 0;

            arg = syncAccess.write(commandCharacteristic, data2, TagSynchronousAccess.WriteMode.Authenticated);

            CLog.i(TAG,"sendKeepAliveInstruction success=" + arg);
        }
        catch (Exception e) {
            CLog.e(TAG,"sendKeepAliveInstruction",e);
        }
    }

    /**
     * Result of one pullLog call. nextByteIndex is meaningful only when hasChunks() is true,
     * because it stays 0 when nothing was read.
     */
    static class LogPullResult {
        final long nextByteIndex;
        final int chunkCount;

        LogPullResult(long nextItem, int chunkCount) {
            this.nextByteIndex = nextItem;
            this.chunkCount = chunkCount;
        }

        boolean hasChunks() {
            return chunkCount > 0;
        }

        @Override
        public String toString() {
            return "[nextByteIndex=" + nextByteIndex + ", chunkCount=" + chunkCount + "]";
        }
    }

    /**
     * Multiplies a delay by the attempt count, capped at three. With 0 earlier failures 8000 ms
     * stays 8000 ms, with 1 it becomes 16000 ms, and with 5 it becomes 24000 ms.
     */
    private int scaleByRetries(int ms) {
        int n = consecutiveFailures + 1;
        if (n > 3) n = 3;
        return ms * ((n >= 1) ? n : 1);
    }

}
