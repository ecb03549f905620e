/*
 * Decides whether and when to connect to a sensed tag, keeps the connected tag's state, and
 * registers tag connections with the server. shouldDelayConnection combines three delays: one from
 * vehicle, whitelist and trip status (evaluateVehicleDelay), an optional mule decision, and a
 * minimum set by battery, location, standby or power-save conditions. It then compares that delay
 * with how long ago the tag was first seen, using the in-memory seenTimes map. The connected tag
 * is cached under the instance lock, mirrored in TagDb, and loaded lazily once. For registration,
 * scheduleRegisterTagConnection saves a request and enqueues a WorkManager job, which calls
 * registerTag and publishes successful responses on a replaying subject.
 */
package com.talvario.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvario.sdk.internal.tag.MuleConnectionDecision;
import com.talvario.sdk.internal.tag.MuleDelayReason;
import com.talvario.sdk.internal.tag.TagMuleManager;
import com.talvario.sdk.internal.tag.TagScanLogger;
import com.talvario.sdk.internal.tag.TagSensed;
import com.talvario.sdk.internal.tag.TagSensedTripStatus;
import com.talvario.sdk.internal.tag.TagWhitelistManager;
import com.talvario.sdk.internal.tag.VehicleDelayReason;
import com.talvario.sdk.internal.types.LogChunkDesc;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.RegisterTagConnection;
import com.talvario.sdk.internal.types.TagCompanyIdResponse;
import com.talvario.sdk.internal.types.TagConnectionRequest;
import com.talvario.sdk.internal.types.TagConnectionResponse;
import com.talvario.sdk.internal.types.TagStatus;
import com.talvario.sdk.internal.user.UserManagerInterface;
import com.talvario.sdk.types.TagStatusSummary;
import com.talvario.sdk.types.TagSummary;
import com.talvario.sdk.types.Vehicle;
import com.talvario.sdk.util.BatteryOptimizationUtils;
import com.talvario.sdk.util.DebugUtils;
import com.talvario.sdk.util.PermissionUtils;

import io.reactivex.subjects.ReplaySubject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

/**
 * Process-wide singleton; a user id of zero or less from the user manager wipes the connected tag,
 * all tags and all vehicles.
 */
public class TagStatusManager {

    private static final String TAG = "TagStatusManager";

    private static TagStatusManager instance;

    private final TagDb tagDb;
    private final VehicleDb vehicleDb;
    private final CoreEnv env;
    private final UserManagerInterface userManager;

    private final TagWhitelistManager whitelistManager;
    private TagStatusSummary connectedTagSummary;
    private TagStatus summarizedTagStatus;
    /**
     * Per tag MAC, first holds the first-seen time on the elapsed-realtime clock and second holds
     * the last-seen time on the wall clock (Clock.now), as written by shouldDelayConnection.
     */
    private final Map<String,Pair<Long,Long>> seenTimes = new HashMap<>();
    private final TagScanLogger tagScanLogger;
    private final TagMuleManager muleManager;
    private final long resetMarker = -1;
    /**
     * Set on the first lazy load and never cleared, so TagDb is read at most once per instance;
     * later changes go through setConnectedTag and clearConnectedTag.
     */
    private boolean summaryLoaded = false;
    /**
     * Replays every past registration response to each new subscriber, so late subscribers still
     * receive responses emitted before they subscribed.
     */
    private final ReplaySubject registerResponseSubject = ReplaySubject.create();

    /**
     * Output of evaluateVehicleDelay; vehicle is null when VehicleDb holds no record for the tag,
     * and delayMs is -1 for reasons that never connect.
     */
    private static class VehicleDelayResult {
        final long delayMs;
        final Vehicle vehicle;
        final VehicleDelayReason reason;

        public VehicleDelayResult(long delayMs, @Nullable Vehicle vehicle, @NonNull VehicleDelayReason reason) {
            this.delayMs = delayMs;
            this.vehicle = vehicle;
            this.reason = reason;
        }
    }

    /**
     * summaryLoaded is set before the read, so a null result is not retried on later calls;
     * connectedTagSummary then stays null until setConnectedTag.
     */
    private synchronized void loadConnectedTagSummary() {
        if (summaryLoaded) {
            return;
        }
        summaryLoaded = true;
        TagSummary summary = tagDb.getConnectedTagSummary();
        if (summary != null) {
            connectedTagSummary = new TagStatusSummary(summary);
        }
    }

    /**
     * A negative configured delay disables the not-on-policy path; with it enabled, tags without a
     * vehicle get TERTIARY_VEHICLE instead of NON_CONNECTABLE_VEHICLE.
     */
    private boolean isNotOnPolicyDelayEnabled() {
        return env.getInternalConfiguration().getTagConnectionDelayNotOnPolicy() >= 0;
    }

    /**
     * The env argument only matters on the first call, which builds the instance from
     * SdkComponentImpl; every later call returns that same instance and ignores the env passed in.
     */
    public synchronized static TagStatusManager get(CoreEnv env) {
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            instance = new TagStatusManager(env, TagDb.get(env.getContext()),
                    VehicleDb.get(env.getContext()), SdkComponentImpl.getInstance().getUserManager(),
                    SdkComponentImpl.getInstance().getTagWhitelistManager(),
                    SdkComponentImpl.getInstance().getTagScanLogger(),
                    SdkComponentImpl.getInstance().getTagMuleManager());
        }
        return instance;
    }

    protected TagStatusManager(CoreEnv env, TagDb tagDb, VehicleDb vehicleDb,
                               UserManagerInterface userManager,
                               TagWhitelistManager whitelistManager,
                               TagScanLogger tagScanLogger,
                               TagMuleManager muleManager) {
        this.env = env;
        this.tagDb = tagDb;
        this.vehicleDb = vehicleDb;
        this.userManager = userManager;
        this.whitelistManager = whitelistManager;
        this.tagScanLogger = tagScanLogger;
        this.muleManager = muleManager;
        // Only logs a warning; an enabled, empty whitelist makes every non-recording tag
        // NOT_IN_WHITELIST in evaluateVehicleDelay.
        if (isWhiteListEnabled() && getTagWhitelist().isEmpty()) {
            CLog.w(TAG, "Whitelist is enabled but empty");
        }
        userManager.subscribe(new OnNextObserver<Long>() {
            @Override
            public void onNext(Long userId) {
                if (userId <= 0) {
                    // no valid user id: reset the tag state
                    resetConnectionState();
                }
            }
        });
    }

    /**
     * A new DefaultCoreEnv is wrapped on every call, but it is used only if no instance exists
     * yet.
     */
    public synchronized static TagStatusManager get(Context c) {
        Sdk.throwIfNotInitialized();
        return get(new DefaultCoreEnv(c));
    }

    /**
     * Gets the time that has passed since the tag was first seen.
     *
     * @return millis since the tag was first seen, or -1 if not known
     */
    long getTimeSinceFirstSeen(String tagMacAddress) {
        // getFirstSeenTime returns 0 for an unknown tag, so unknown tags yield -1 rather than the
        // whole uptime.
        long now = Clock.elapsedRealtime();
        long firstSeenTime = getFirstSeenTime(tagMacAddress);
        if (firstSeenTime <= 0) {
            return -1;
        }
        return now - firstSeenTime;
    }

    void clearFirstSeenTimes() {
        seenTimes.clear();
    }

    /**
     * In-memory fields are cleared under the lock, while the database and scan-logger reset happen
     * outside it.
     */
    void clearConnectedTag() {
        synchronized (this) {
            connectedTagSummary = null;
            summarizedTagStatus = null;
        }
        tagDb.clearConnectedTag();
        tagScanLogger.reset();
        CLog.v(TAG, "clearConnectedTag ");
    }

    /**
     * Gets the first missing log chunk from the saved server response.
     *
     * @return the next missing chunk, or null if there is none
     */
    LogChunkDesc getNextMissingChunk(String tagMacAddress) {
        // Reads the response saved by registerTag and returns the first entry of its missing-chunk
        // list, cast to LogChunkDesc.
        TagConnectionResponse resp = tagDb.loadServerResponse(tagMacAddress);
        if (resp == null) {
            CLog.di(TAG, "getNextMissingChunk", "no existing server response");
            return null;
        }
        List<?> chunks = resp.getMissingLogChunks();
        if (chunks == null || chunks.isEmpty()) {
            CLog.di(TAG, "getNextMissingChunk", "no missing chunks");
            return null;
        }
        LogChunkDesc result = (LogChunkDesc) chunks.get(0);
        CLog.di(TAG, "getNextMissingChunk", "found missing chunk");
        CLog.v(TAG, "getNextMissingChunk: next chunk " + result);
        return result;
    }

    private boolean isBackgroundRestricted() {
        final Boolean bgRestricted = BatteryOptimizationUtils.isBackgroundRestricted(env.getContext());
        // A null answer (restriction state unknown) counts as not restricted.
        return bgRestricted != null && bgRestricted;
    }

    private long getFirstSeenTime(String tagMacAddress) {
        Pair<Long,Long> p = seenTimes.get(tagMacAddress);
        if (p != null) {
            return p.first;
        }
        CLog.v(TAG, "getFirstSeenTime: firstSeenTime not found");
        return 0;
    }

    /**
     * Triggered by the user-id subscription in the constructor; the in-memory seenTimes map is not
     * cleared here.
     */
    private void resetConnectionState() {
        clearConnectedTag();
        tagDb.clearTags();
        vehicleDb.clearVehicles();
    }

    /**
     * Updates the cache and TagDb, so isConnected and getConnectedTagMacAddress reflect this tag
     * even if the lazy load has not run yet.
     */
    void setConnectedTag(TagStatus status) {
        synchronized (this) {
            this.connectedTagSummary = new TagStatusSummary(status);
            this.summarizedTagStatus = status;
        }
        tagDb.saveConnectedTag(status, Clock.now());
    }

    void setCompanyId(String tagMacAddress, short companyId) {
        CLog.v(TAG, "setCompanyId " + tagMacAddress + " companyId=" + companyId);
        tagDb.setCompanyId(tagMacAddress, companyId);
    }

    /**
     * Looks at the user/vehicle database and decides whether and when to connect to the tag.
     *
     * @param tag the sensed tag
     * @return the connection decision, with a delay of -1 if we should not connect to this tag
     */
    TagConnectionDecision shouldDelayConnection(TagSensed tag) {
        long delayReset = env.getInternalConfiguration().getTagConnectionDelayResetMillis();
        VehicleDelayResult vehicleDelayResult = evaluateVehicleDelay(tag);

        // Mule handling applies only to idle tags whose reason maps to -1 in getDelayForReason; a
        // mule target of zero or more replaces that -1, and otherwise the tag stays on
        // do-not-connect.
        long delayMs = vehicleDelayResult.delayMs;
        MuleConnectionDecision muleConnectionDecision = new MuleConnectionDecision(-1, MuleDelayReason.UNKNOWN);
        if (tag.getStatus() == TagSensedTripStatus.NOT_RECORDING) {
            switch (vehicleDelayResult.reason) {
                case BACKGROUND_RESTRICTED:
                case NON_CONNECTABLE_VEHICLE:
                case NOT_IN_WHITELIST:
                    muleConnectionDecision = muleManager.getMuleConnectionDecision(tag.getTagMacAddress(), vehicleDelayResult.reason == VehicleDelayReason.BACKGROUND_RESTRICTED);
                    if (muleConnectionDecision.getTargetDelayMs() >= 0) {
                        delayMs = muleConnectionDecision.getTargetDelayMs();
                    }
                    break;
            }
        }

        // The decision stays DELAY_CONNECTION unless one of the branches below moves it to
        // CONNECT_NOW or DO_NOT_CONNECT.
        DelayStatus status = DelayStatus.DELAY_CONNECTION;

        StringBuilder stringBuilder = buildDecisionLog(tag.getTagMacAddress(), vehicleDelayResult.reason, vehicleDelayResult.vehicle);

        delayMs = applyEnvironmentDelay(delayMs, stringBuilder);

        long now = Clock.elapsedRealtime();
        long nowLog = Clock.now();
        // With no seenTimes entry, firstSeenTime is 0, so elapsed equals the elapsed-realtime
        // reading. When that exceeds delayReset, this first sighting starts the timer below
        // instead of connecting at once.
        long firstSeenTime = delayMs >= 0 ? getFirstSeenTime(tag.getTagMacAddress()) : -1;
        long elapsed = now - firstSeenTime;
        // An immediate connect only refreshes the seen times when the previous first sighting is
        // older than delayReset, so getTimeSinceFirstSeen keeps counting from the earlier
        // sighting.
        if (delayMs == 0) {
            // restart the seen times when the first sighting is older than the reset time
            if (elapsed > delayReset) {
                setSeenTimes(tag.getTagMacAddress(), now, nowLog);
            }
            status = DelayStatus.CONNECT_NOW;
        } else if (delayMs > 0) {
            CLog.v(TAG, "shouldDelayConnection: now=" + now + " firstSeenTime=" + firstSeenTime + " elapsed=" + elapsed
                    + " delayResetTime=" + delayReset + " delay=" + delayMs);
            // Example with delay 60000 and reset 300000: the first sighting sets firstSeen; 30 s
            // later elapsed=30000 continues the delay; at 65 s it is CONNECT_NOW. A sighting more
            // than 300 s after firstSeen restarts the wait. Seen times are written only on such
            // resets, so the last-seen value is not refreshed on every sighting.
            if (elapsed > delayReset) {
                // it's been too long: reset and start over
                CLog.v(TAG, "shouldDelayConnection: set firstSeenTime="
                    + now + " for " + tag.getTagMacAddress());
                setSeenTimes(tag.getTagMacAddress(), now, nowLog);
                stringBuilder.append("SettingFirstSeenTime ");

            } else if (elapsed >= delayMs) {
                CLog.v(TAG, "shouldDelayConnection: time to connect " + elapsed + ">=" + delayMs);
                stringBuilder.append("FinishedDelay ");
                status = DelayStatus.CONNECT_NOW;
            } else {
                stringBuilder.append("ContinuingDelay ");
            }
            // lastLoggedElapsed is shared by all tags, so elapsed is added to the log only when it
            // differs by more than 10 s from the value logged last, for any tag.
            if (Math.abs(elapsed - lastLoggedElapsed) > TimeUnit.SECONDS.toMillis(10)) {
                lastLoggedElapsed = elapsed;
                stringBuilder.append("elapsed=").append(elapsed).append(" ");
            }
        } else {
            CLog.v(TAG, "shouldDelayConnection: not connecting");
            status = DelayStatus.DO_NOT_CONNECT;
        }

        CLog.di(TAG, "shouldDelayConnection", stringBuilder + "delay=" + delayMs);

        // The mule flag is true whenever the mule manager was consulted and gave a reason other
        // than UNKNOWN. Time since first seen is read after any reset above, so it can be 0 right
        // after a restart.
        TagConnectionDecision response =
                new TagConnectionDecision(delayMs, status,
                        muleConnectionDecision.getReason() != MuleDelayReason.UNKNOWN,
                        getTimeSinceFirstSeen(tag.getTagMacAddress()),
                        getLastSeenTime(tag.getTagMacAddress()), vehicleDelayResult.reason,
                        resolveMuleDelayReason(status, muleConnectionDecision.getReason(), vehicleDelayResult.reason));
        tagScanLogger.log(tag, response);
        return response;
    }

    // raises the delay to the configured minimum when battery, location, standby or power save get in the way
    private long applyEnvironmentDelay(long delayMs, StringBuilder stringBuilder) {
        // A -1 delay stays -1, so these conditions never turn a do-not-connect into a connect.
        // Example: delay 0, configured minimum 120000, low battery gives 120000. A minimum smaller
        // than the delay leaves the delay unchanged.
        if (delayMs >= 0) {
            final boolean batteryIsHigh = BatteryMonitor.get(env.getContext()).isBatteryOk(true);
            final boolean locationIsEnabled = PermissionUtils.isLocationEnabled(env.getContext());
            final boolean standbyIsOn = StandbyModeManager.get(env.getContext()).isInStandby();
            final boolean powerSaveIsOn = BatteryOptimizationUtils.isInPowerSave(env.getContext());

            if (!batteryIsHigh || !locationIsEnabled || standbyIsOn || powerSaveIsOn) {
                final long minimumDelay = env.getInternalConfiguration().getTagConnectionDelayLowBatteryOrNoLocation();
                delayMs = Math.max(minimumDelay, delayMs);
            }

            // The issue list is written whenever the delay is non-negative, even if it is empty.
            stringBuilder.append("issues=[");
            if (!batteryIsHigh) {
                stringBuilder.append(" BATTERY ");
            }
            if (!locationIsEnabled) {
                stringBuilder.append(" LOCATION ");
            }
            if (standbyIsOn) {
                stringBuilder.append(" STANDBY ");
            }
            if (powerSaveIsOn) {
                stringBuilder.append(" POWERSAVE ");
            }
            stringBuilder.append("] ");
        }
        return delayMs;
    }

    @NonNull
    private StringBuilder buildDecisionLog(String tag, VehicleDelayReason vehicleDelayReason, Vehicle vehicle) {
        // -1 in the log means no vehicle record was found for the tag.
        String vehicleIdString = (vehicle != null ? String.valueOf(vehicle.shortVehicleId) :
                "-1");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tag).append(" ")
                .append(vehicleDelayReason).append(" shortVehicleId=")
                .append(vehicleIdString).append(" ");
        return stringBuilder;
    }

    private long lastLoggedElapsed = 0;

    /**
     * When a mule DELAY has run out and the decision is CONNECT_NOW, this reports NO_DELAY_BG for
     * background-restricted tags and NO_DELAY_STD otherwise; any other combination passes the mule
     * reason through unchanged.
     */
    @NonNull
    private MuleDelayReason resolveMuleDelayReason(DelayStatus status, MuleDelayReason muleDelayReason, VehicleDelayReason vehicleDelayReason) {
        MuleDelayReason reason;
        if (status == DelayStatus.CONNECT_NOW && muleDelayReason == MuleDelayReason.DELAY) {
            if (vehicleDelayReason == VehicleDelayReason.BACKGROUND_RESTRICTED) {
                reason = MuleDelayReason.NO_DELAY_BG;
            } else {
                reason = MuleDelayReason.NO_DELAY_STD;
            }
        } else {
            reason = muleDelayReason;
        }
        return reason;
    }

    /**
     * Determines the delay for the tag to connect to the service
     *
     * @param tag the sensed tag
     * @return the delay in milliseconds (-1 to never connect), the tag's vehicle and the reason
     */
    @NonNull
    private VehicleDelayResult evaluateVehicleDelay(TagSensed tag) {
        // Default reason used only when the tag is idle, the whitelist is disabled and VehicleDb
        // has no vehicle for the MAC.
        VehicleDelayReason status = isNotOnPolicyDelayEnabled() ? VehicleDelayReason.TERTIARY_VEHICLE
                : VehicleDelayReason.NON_CONNECTABLE_VEHICLE;

        Vehicle vehicle = vehicleDb.getVehicle(tag.getTagMacAddress());

        // Checks run in order: trip status first, then the whitelist, then the vehicle record. An
        // enabled whitelist therefore overrides vehicle data for idle tags.
        if (tag.getStatus() == TagSensedTripStatus.RECORDING_NOT_THIS_TAG) {
            // never connect to a tag if there is currently an active trip
            // recording from another tag
            status = VehicleDelayReason.ACTIVE_TRIP_NOT_THIS_TAG;
        } else if (tag.getStatus() == TagSensedTripStatus.RECORDING) {
            // no delay for connecting to the tag for the current recording
            status = VehicleDelayReason.ACTIVE_TRIP;
        } else if (isWhiteListEnabled()) {
            if (isInWhiteList(tag.getTagMacAddress())) {
                status = VehicleDelayReason.IN_WHITELIST;
            } else {
                status = VehicleDelayReason.NOT_IN_WHITELIST;
            }
        } else {
            if (vehicle != null) {
                // Dates are compared against wall-clock time: before startRecordingDate, then
                // after expirationDate, and only then driver role. Both date reasons map to -1 in
                // getDelayForReason.
                final Date now = new Date();
                if (vehicle.startRecordingDate != null &&
                        now.getTime() < vehicle.startRecordingDate.getTime()) {
                    status = VehicleDelayReason.BEFORE_START_RECORDING_DATE;
                } else if (vehicle.expirationDate != null &&
                        now.getTime() > vehicle.expirationDate.getTime()) {
                    status = VehicleDelayReason.AFTER_EXPIRATION_DATE;
                } else if (vehicle.primaryDriverShortUserId == userManager.getUserID()) {
                    status = VehicleDelayReason.PRIMARY_DRIVER;
                } else {
                    status = VehicleDelayReason.SECONDARY_DRIVER;
                }
            }
        }

        // regardless of status, for background restricted, limit the kinds of devices to which we connect
        if (isBackgroundRestricted()
                && (status == VehicleDelayReason.IN_WHITELIST
                || status == VehicleDelayReason.PRIMARY_DRIVER
                || status == VehicleDelayReason.SECONDARY_DRIVER
                || status == VehicleDelayReason.TERTIARY_VEHICLE)) {
            status = VehicleDelayReason.BACKGROUND_RESTRICTED;
        }

        // TERTIARY_VEHICLE is chosen only when the not-on-policy delay is zero or more, so its
        // configured delay here is non-negative.
        long delay = getDelayForReason(status);

        return new VehicleDelayResult(delay, vehicle, status);
    }

    /**
     * Both values are replaced together; shouldDelayConnection passes elapsed realtime as first
     * and wall-clock time as last.
     */
    void setSeenTimes(String tagMacAddress, long firstSeenTime, long lastSeenTime) {
        seenTimes.put(tagMacAddress, new Pair<>(firstSeenTime, lastSeenTime));
    }

    /**
     * Returns configured delays for driver roles and not-on-policy vehicles, and 0 for the current
     * trip or a whitelisted tag. Every other reason, including ones added later without a case
     * here, falls to -1 (never connect).
     */
    private long getDelayForReason(VehicleDelayReason status) {
        switch (status) {
            case PRIMARY_DRIVER:
                return env.getInternalConfiguration().getTagConnectionDelayPrimaryDriver();
            case SECONDARY_DRIVER:
                return env.getInternalConfiguration().getTagConnectionDelaySecondaryDriver();
            case ACTIVE_TRIP:
            case IN_WHITELIST:
                return 0;
            case TERTIARY_VEHICLE:
                return env.getInternalConfiguration().getTagConnectionDelayNotOnPolicy();
            case ACTIVE_TRIP_NOT_THIS_TAG:
            case NOT_IN_WHITELIST:
            case NON_CONNECTABLE_VEHICLE:
            case BACKGROUND_RESTRICTED:
            default:
                break;
        }
        return -1;
    }

    /**
     * Returns the wall-clock value stored by setSeenTimes, or 0 if the tag has never been timed.
     */
    long getLastSeenTime(String tagMacAddress) {
        Pair<Long, Long> v = seenTimes.get(tagMacAddress);
        if (v != null) {
            return v.second;
        }
        return 0;
    }

    void setLogChunk(String tagMacAddress, LogChunkDesc logChunk) {
        tagDb.setLogChunk(tagMacAddress, logChunk);
    }

    /**
     * The request is saved before enqueuing because the worker receives only the MAC and reloads
     * the request from TagDb. The unique name per MAC with REPLACE means a newer request replaces
     * pending work for the same tag. The job waits for a network connection and retries with
     * exponential backoff starting at 30 s.
     */
    void scheduleRegisterTagConnection(TagConnectionRequest tcRequest) {
        tagDb.saveServerRequest(tcRequest);
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(RegisterTagConnectionWorker.class)
                        .setConstraints(//Set Requires Network Connected Constraint
                                new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                        .addTag(RegisterTagConnectionWorker.class.getCanonicalName())
                        .setInputData(new Data.Builder()
                                .putString(RegisterTagConnectionWorker.TAG_MAC_ADDRESS_KEY,
                                        tcRequest.getTagMacAddress()).build())
                        .build();
        WorkManager.getInstance(env.getContext())
                .enqueueUniqueWork("register_tag_connection_" + tcRequest.getTagMacAddress(),
                ExistingWorkPolicy.REPLACE, workRequest);

        CLog.v(TAG, "scheduleRegisterTagConnection: RTCWorker scheduled");
    }

    public static class RegisterTagConnectionWorker extends Worker {
        private final String tagMacAddress;

        public static final String TAG_MAC_ADDRESS_KEY = "TAG_MAC_ADDRESS";

        public RegisterTagConnectionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
            tagMacAddress = workerParams.getInputData().getString(TAG_MAC_ADDRESS_KEY);
        }

        @NonNull
        @Override
        public Result doWork() {
            // Checked before TagStatusManager.get, which throws when the SDK is not initialized;
            // returning failure stops WorkManager from retrying.
            if (!Sdk.isInitialized()) {
                Log.w(TAG, "SDK is not initialized");
                return Result.failure();
            }
            CLog.v(TAG, "Running Worker " + tagMacAddress);
            TagStatusManager statusManager = TagStatusManager.get(getApplicationContext());
            if (tagMacAddress == null) {
                CLog.e(TAG, "RegisterTagConnectionWorker is missing a tag mac address parameter");
                return Result.failure();
            }
            // registerTag's success, failure or retry result is passed straight back to
            // WorkManager.
            return statusManager.registerTag(tagMacAddress);
        }
    }

    /**
     * Sends the saved connection request for this tag to the server.
     *
     * @return success, failure if there is no request or the server rejected it, retry otherwise
     */
    ListenableWorker.Result registerTag(String tagMacAddress) {
        CLog.v(TAG, "registerTag: " + tagMacAddress);
        // No saved request, for example after a 4xx discard, returns failure so WorkManager stops.
        TagConnectionRequest savedRequest = tagDb.loadServerRequest(tagMacAddress);
        if (savedRequest == null) {
            return ListenableWorker.Result.failure();
        }
        AppServerTagConnectionTask task = new AppServerTagConnectionTask(env,
                savedRequest);
        NetworkResultStatus resultStatus = task.makeRequest();
        // On success the response is stored for getNextMissingChunk and loadServerResponse, then
        // emitted to subscribers.
        if (task.isSuccess()) {
            CLog.i(TAG, "registerTag: saved server response");
            tagDb.saveServerResponse(tagMacAddress, true, (TagConnectionResponse) task.getResponse());
            registerResponseSubject.onNext(
                    new RegisterTagConnection(savedRequest, (TagConnectionResponse) task.getResponse()));
            return ListenableWorker.Result.success();
        } else if (task.getCode() >= 400 && task.getCode() < 500) {
            CLog.w(TAG, "registerTag: server rejected request " + tagMacAddress + " httpCode=" +
                    task.getCode());
            tagDb.discardServerRequest(tagMacAddress);
            return ListenableWorker.Result.failure();
        } else {
            CLog.d(TAG, "registerTag " + tagMacAddress + " error="
                    + resultStatus);
            return ListenableWorker.Result.retry();
        }
    }

    /**
     * Use our server to look up the tag company id of this tag
     *
     * @param tagMacAddress
     * @return true if it can be connected, or if no connectivity, false if the company it is
     * named for doesn't match what we want
     */
    boolean queryIfConnectable(String tagMacAddress) {
        // Without a network the tag is accepted, and the saved company id is left unchanged.
        if (!env.getConnectionManager().isNetworkAvailable()) {
            return true; // no connectivity, we have to accept for now
        }

        AppServerTask task = new AppServerGetTagCompanyIdTask(env, tagMacAddress);
        NetworkResultStatus resultStatus = task.makeRequest();
        if (resultStatus == NetworkResultStatus.SUCCESS) {
            TagCompanyIdResponse response = (TagCompanyIdResponse) task.getResponse();
            short companyId = response.tagCompanyId;
            CLog.d(TAG, "queryIfConnectable received=" + companyId + " mac=" + tagMacAddress);
            // The company id from the server is stored before matching, so canResumeConnection and
            // isOkToConnect can use it later even when this returns false.
            tagDb.setCompanyId(tagMacAddress, companyId);
            List<Short> companyIds = env.getConfiguration().getTagCompanyIds();
            // An empty configured list accepts every company id.
            if (!companyIds.isEmpty()) {
                for (short match : companyIds) {
                    if (companyId == match) {
                        CLog.i(TAG, "queryIfConnectable match=" + companyId);
                        return true;
                    }
                }
                CLog.i(TAG, "queryIfConnectable: no match, companyId=" + companyId + " mac=" + tagMacAddress);
                DebugUtils.toast(env.getContext(), TAG,
                        "Not connecting to tag " + tagMacAddress + " (" + companyId + ")" +
                        ", not in " + companyIds, false);
                return false;
            }
        } else {
            // On a failed lookup, an unknown saved id (negative) is replaced by 0, which
            // isOkToConnect treats as acceptable for tags advertising 0; a known saved id is kept.
            int savedResult = tagDb.getCompanyId(tagMacAddress);
            if (savedResult < 0) {
                CLog.w(TAG, "queryIfConnectable returnCode=" + task.getCode() + " mac=" + tagMacAddress);
                tagDb.setCompanyId(tagMacAddress, (short) 0);
            }
        }
        return true;
    }

    TagConnectionResponse loadServerResponse(String tagMacAddress) {
        TagConnectionResponse response = tagDb.loadServerResponse(tagMacAddress);
        CLog.v(TAG, "loadServerResponse " + response);
        return response;
    }

    boolean isOkToConnect(TagSensed tag) {
        // A tag advertising company id 0 is accepted when the saved id is -1 or 0. Otherwise the
        // tag's advertised id, not the saved one, is matched against the configured list. Example:
        // advertised 0 with saved 7 matches only if the list contains 0.
        if (tag.getCompanyId() == 0) {
            short savedResult = tagDb.getCompanyId(tag.getTagMacAddress());
            if (savedResult == -1 || savedResult == 0) {
                CLog.v(TAG, "isOkToConnect " + tag.getTagMacAddress() + " companyId=" + savedResult);
                return true;
            }
        }
        List<Short> companyIds = env.getConfiguration().getTagCompanyIds();
        if (!companyIds.isEmpty()) {
            for (short match : companyIds) {
                if (tag.getCompanyId() == match) {
                    CLog.d(TAG, "isOkToConnect match=" + tag.getCompanyId());
                    return true;
                }
            }
            CLog.d(TAG, "isOkToConnect: no match, " + tag.getCompanyId() + " mac=" + tag.getTagMacAddress());
            return false;
        }
        return true;
    }

    @Nullable
    synchronized protected TagStatusSummary getConnectedTag() {
        return connectedTagSummary;
    }

    public synchronized String getConnectedTagMacAddress() {
        loadConnectedTagSummary();
        return connectedTagSummary != null ? connectedTagSummary.tagMacAddress : null;
    }

    @Nullable
    public TagSummary getConnectedTagSummary() {
        return tagDb.getConnectedTagSummary();
    }

    /**
     * Gets the connected tag's full status (not just summary), or null if not connected.
     *
     * @return the status, or null if not connected
     */
    @Nullable
    synchronized protected TagStatus getTagStatus() {
        return summarizedTagStatus;
    }

    /**
     * Gets the summary of the given tag
     *
     * @param mac tag mac address to lookup
     * @return the summary, or null if not known
     */
    @Nullable
    public TagSummary getTagSummary(String mac) {
        return tagDb.getTagSummary(mac);
    }

    /**
     * Gets the summaries of all known tags
     *
     * @return list of {@link TagSummary}
     */
    @Nullable
    public List<TagSummary> getTagSummaryList() {
        return tagDb.getTagSummaryList();
    }

    public Set<String> getTagWhitelist() {
        return whitelistManager.getTagWhitelist();
    }

    /**
     * Gets the connection state of the tag.
     *
     * @return True if connected to tag, false otherwise.
     */
    public synchronized boolean isConnected() {
        loadConnectedTagSummary();
        return connectedTagSummary != null;
    }

    public boolean isInWhiteList(String tagAddress) {
        return whitelistManager.isInWhiteList(tagAddress);
    }

    public boolean isWhiteListEnabled() {
        return whitelistManager.isWhiteListEnabled();
    }

    public void setTagWhitelist(Set<String> whiteList) {
        whitelistManager.setTagWhitelist(whiteList);
    }

    public void setWhiteListEnabled(boolean enabled) {
        whitelistManager.setWhiteListEnabled(enabled);
    }

    /**
     * Because the subject replays, the observer first receives every earlier response and then new
     * ones, delivered on the given scheduler.
     */
    protected void subscribeToRegisterTagConnections(Observer observer, Scheduler scheduler) {
        registerResponseSubject.observeOn(scheduler).subscribe(observer);
    }

    void clearTagRequest(String mac) {
        tagDb.clearTagRequest(mac);
    }

    /**
     * Checks whether we can safely re-connect to the tag
     *
     * @param macAddress
     * @return true if it is from a company we're interested in or its vehicle is connectable
     */
    boolean canResumeConnection(String macAddress) {
        // A saved company id found in the configured list allows resuming. An empty list skips
        // directly to the vehicle check below.
        short companyId = tagDb.getCompanyId(macAddress);
        List<Short> companyIds = env.getConfiguration().getTagCompanyIds();
        for (Short match: companyIds) {
            if (companyId == match) {
                CLog.di(TAG, "canResumeConnection", "mac= " + macAddress + " companyId=" + companyId);
                return true;
            }
        }
        // Evaluates a synthetic idle sighting, so trip status cannot influence the result. Under
        // background restriction the accepted reasons become BACKGROUND_RESTRICTED and this
        // returns false.
        TagSensed tag = new TagSensed(macAddress, 0, companyId, TagSensedTripStatus.NOT_RECORDING);
        VehicleDelayResult verdict = evaluateVehicleDelay(tag);
        if (verdict.reason == VehicleDelayReason.PRIMARY_DRIVER ||
                verdict.reason == VehicleDelayReason.SECONDARY_DRIVER ||
                verdict.reason == VehicleDelayReason.IN_WHITELIST) {
            return true;
        }
        CLog.di(TAG, "canResumeConnection", "status=" + verdict.reason);
        return false;
    }

}
