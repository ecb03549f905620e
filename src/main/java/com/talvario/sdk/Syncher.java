/*
 * Runs the server sync. It refreshes the profile, optionally the vehicles and tags, and posts
 * device settings with the pending device events. It fetches config when needed, refreshes the
 * sync state store, and then tells a SyncCallback whether a retry is wanted. Requests arrive
 * either through a direct performSync call from SyncWorker or as messages on one lazily created
 * handler thread: code 1000 syncs, 1001 syncs only outside the poke window, and 1002 posts device
 * settings alone. scheduleSync and scheduleRecurring enqueue SyncWorker runs and remember the last
 * request for WorkEnqueuer.
 */
package com.talvario.sdk;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.talvario.sdk.clog.CLogUploader;
import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.NotificationPermissionState;
import com.talvario.sdk.tuple.DeviceEventTuple;
import com.talvario.sdk.tuple.DeviceTuple;
import com.talvario.sdk.types.Device;
import com.talvario.sdk.types.DeviceSettingsRequest;
import com.talvario.sdk.types.DriveDetectorType;
import com.talvario.sdk.types.TripState;
import com.talvario.sdk.types.TripSummary;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.MathUtil;
import com.talvario.sdk.util.PermissionUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Syncs the profile, vehicles, tags and device settings with the server
 */
class Syncher implements WorkEnqueuer
{
    private final CLogUploader logUploader;
    private final DriveDb driveDb;
    private final ServiceManager authRefresher;
    private final NonStartManager nonStartManager;
    private final SdkStateSnapshot deviceIdentity;

    private final CmsProvider cmsProvider;
    /**
     * Holds whichever of scheduleSync or scheduleRecurring ran last; it is null until one of them
     * runs.
     */
    private EnqueuedWorkRequest lastWorkRequest = null;
    private final CoreEnv env;
    private final ConfigFetcher configFetcher;
    private final SyncStateStore syncStateStore;

    static private Syncher instance;

    /**
     * Builds the instance once, with collaborators taken from the given context; later calls
     * ignore their argument.
     */
    public static synchronized Syncher get(Context context)
    {
        if (instance == null) {
            DefaultCoreEnv env = new DefaultCoreEnv(context);
            instance = new Syncher(env,
                ConfigFetcher.getInstance(context),
                new CLogUploader(env),
                DriveDb.get(context),
                ServiceManager.getInstance(env),
                NonStartManager.get(env),
                SdkStateSnapshot.getInstance(env),
                new CmsProvider(context),
                SyncStateStore.getInstance(env));
        }
        return instance;
    }

    Syncher(
        CoreEnv env,
        ConfigFetcher configFetcher,
        CLogUploader logUploader,
        DriveDb driveDb,
        ServiceManager authRefresher,
        NonStartManager nonStartManager,
        SdkStateSnapshot deviceIdentity,
        CmsProvider cmsProvider,
        SyncStateStore syncStateStore)
    {
        this.env = env;
        this.configFetcher = configFetcher;
        this.logUploader = logUploader;
        this.driveDb = driveDb;
        this.authRefresher = authRefresher;
        this.nonStartManager = nonStartManager;
        this.deviceIdentity = deviceIdentity;
        this.cmsProvider = cmsProvider;
        this.syncStateStore = syncStateStore;
    }

    /**
     * Synchronized on the instance, so handler-thread runs and direct calls from SyncWorker never
     * overlap.
     */
    synchronized void performSync(SyncCallback callback)
    {
        CLog.v("Syncher", "process " + callback);

        boolean success;

        // Read once so every step of this run sees the same value. When it is false, each server
        // step counts as succeeded without being sent, but the config fetch and the state refresh
        // still run.
        boolean authenticated = env.getUserManager().isAuthenticated();

        if (authenticated)
        {
            authRefresher.backstopWakeup();
        }

        // sync the profile
        success = !authenticated || postTask(new AppServerProfileTask(env));

        // vehicles and tags are only retrieved when a tag-based drive detector is active
        boolean tagsAndVehiclesSuccess = true;
        // Either tag-based detector type enables both requests. Because &= always evaluates its
        // right side, the tags request is still sent after a vehicles failure.
        if (env.getConfiguration().getActiveDriveDetector() == DriveDetectorType.TAG
        || env.getConfiguration().getActiveDriveDetector() == DriveDetectorType.EXTERNAL_WITH_TAG) {
            tagsAndVehiclesSuccess = !authenticated || postTask(new AppServerGetVehiclesTask(env.getContext()));
            tagsAndVehiclesSuccess &= !authenticated || postTask(new AppServerGetTagsTask(env.getContext()));
        }
        success &= tagsAndVehiclesSuccess;

        success &= !authenticated || postDeviceSettings();

        // Runs whatever the authentication state and does not affect success.
        if (configFetcher.needsRestart()) {
            CLog.i("Syncher", "fetching config");
            configFetcher.fetchConfig();
        } else {
            CLog.v("Syncher", "already fetched config");
        }

        syncStateStore.refresh(env.getContext());

        // Example: pokeWindowMs is 3600000, so allowPokeTs becomes now + 1800000 + a random 0 to
        // 3599999 ms, between 30 and just under 90 minutes ahead. A failed sync leaves the old
        // value in place.
        if (success) {
            long now = Clock.now();
            long allowPokeTs = now + pokeWindowMs / 2 + MathUtil.getRandom().nextInt(pokeWindowMs);
            CLog.v("Syncher", "Setting allowPokeTs=" + allowPokeTs);
            env.getSp().edit().putLong("syncher_allow_poke_ts", allowPokeTs).apply();
        }

        // The callback gets true, meaning retry, when any server step failed.
        callback.finished(!success);
    }

    // manages its own queue to avoid multithreaded issues
    private SyncHandler handler;
    /**
     * Kept apart from the instance monitor, so sync, poke and sendDeviceSettings can reach the
     * handler while performSync holds this object's lock.
     */
    private final Object lock = new Object();

    /**
     * Creates the thread and handler once and reuses them, so queued requests run one at a time in
     * arrival order.
     */
    SyncHandler getHandler()
    {
        synchronized (lock) {
            if (handler == null) {
                CLog.v("Syncher", "creating handler");

                ConcurrentUtils.MonitoredHandlerThread thread =
                    new ConcurrentUtils.MonitoredHandlerThread("Syncher", true);
                thread.start();
                handler = new SyncHandler(thread.getLooper());
            }
            return handler;
        }
    }

    /**
     * Counts a 4xx response as done, so requests the server rejects are not retried; any other
     * non-SUCCESS outcome returns false.
     */
    private boolean postTask(AppServerTask request)
    {
        if (request.makeRequest() == NetworkResultStatus.SUCCESS) {
            CLog.v("Syncher", request.getTag() + " OK");
            return true;
        } else if (request.getCode() >= 400 && request.getCode() < 500) {
            CLog.w("Syncher", request.getTag() + " post rejected code=" + request.getCode());
            return true;
        } else {
            CLog.v("Syncher", request.getTag() + " post failed code=" + request.getCode());
        }
        return false;
    }

    /**
     * An unauthenticated user finishes with no retry requested.
     */
    private void handleSendDeviceSettings(SyncCallback callback)
    {
        if (!env.getUserManager().isAuthenticated()) {
            callback.finished(false);
            return;
        }

        callback.finished(!postDeviceSettings());
    }

    private boolean postDeviceSettings()
    {
        boolean success;

        // A null list counts as zero events for logging and is passed into the request unchanged.
        List<DeviceEventTuple> events = env.getEventsManager().getPendingEvents();
        int numEvents = events == null ? 0 : events.size();

        CLog.i("Syncher", "Sending update_device_settings with " + numEvents + " device events");

        AppServerTask request = new AppServerSendDeviceSettingsTask(
            env,
            buildDeviceSettingsRequest(events));

        success = postTask(request);
        CLog.v("Syncher", "postDeviceSettings, success=" + success);

        // Pending events are removed only when request.isSuccess() holds, a check made apart from
        // postTask's result; otherwise they stay queued for the next post.
        if (request.isSuccess()) {
            env.getEventsManager().removeEvents(events);
            CLog.d("Syncher", "Success: sent update_device_settings with "
                + numEvents + " device events");
        } else {
            CLog.w("Syncher", "Failed: update_device_settings received code "
                + request.getCode() + " for upload with "
                + numEvents + " device events");
        }
        return success;
    }

    DeviceSettingsRequest buildDeviceSettingsRequest(List<DeviceEventTuple> events)
    {
        // The push preferences default to true when they were never stored, and the token may be
        // null.
        String pushToken = env.getSp().getString("push_token_local", null);

        boolean shouldPushNewResults = env.getSp().getBoolean("pref_push_new_results",
            true);
        boolean shouldPushFriendRequests = env.getSp().getBoolean("pref_push_friend_requests",
            true);
        boolean shouldPushNewBadge = env.getSp().getBoolean("pref_push_new_badge",
            true);

        NotificationPermissionState notificationPermissionState =
            PermissionUtils.getNotificationPermissionState(env.getContext());

        boolean hasGyro = env.getSp().getBoolean("pref_has_gyroscope",
            DeviceSettingsConstants.PREF_HAS_GYROSCOPE_DEFAULT);

        // Only pending summaries still in WAITING_FOR_UPLOAD are counted.
        int waitingForUpload = 0;
        for (TripSummary summary : driveDb.getPendingDriveSummaries()) {
            if (summary.tripState == TripState.WAITING_FOR_UPLOAD) {
                waitingForUpload++;
            }
        }

        Device.LocationPermissionState locationPermissionState =
            PermissionUtils.getGpsPermissionState(env.getContext());
        LocationManager locationManager =
            (LocationManager)env.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The permission-derived state becomes SYSTEM_DISABLED when there is no LocationManager or
        // location is turned off, so a granted permission cannot hide disabled location.
        if (locationManager == null) {
            locationPermissionState = Device.LocationPermissionState.SYSTEM_DISABLED;
        } else if (!PermissionUtils.isLocationEnabled(env.getContext())) {
            locationPermissionState = Device.LocationPermissionState.SYSTEM_DISABLED;
        }

        CLog.v("Syncher", "locationPermissionState=" + locationPermissionState.toString());

        DeviceSettingsRequest request = new DeviceSettingsRequest(
            pushToken,
            shouldPushNewResults,
            shouldPushFriendRequests,
            shouldPushNewBadge,
            notificationPermissionState,
            env.getConfiguration().isUploadOnWifiOnly(),
            hasGyro,
            env.getContext().getPackageName(),
            waitingForUpload,
            logUploader.getPendingFileCount(),
            new DeviceTuple(cmsProvider),
            nonStartManager.getNonStartReasons(),
            locationPermissionState,
            deviceIdentity.buildTuple(),
            events
        );

        CLog.d("Syncher", "sending " + request);
        return request;
    }

    /**
     * Queues a full sync; the callback runs on the handler thread.
     */
    public void sync(SyncCallback callback)
    {
        CLog.v("Syncher", "sync: start");
        Message msg = Message.obtain();
        msg.what = 1000;
        msg.obj = callback;
        getHandler().sendMessage(msg);
    }

    /**
     * One hour in ms, held as an int because it is the bound passed to nextInt.
     */
    static final int pokeWindowMs = (int)TimeUnit.HOURS.toMillis(1);

    public void poke(SyncCallback callback)
    {
        CLog.v("Syncher", "poke: start");
        Message msg = Message.obtain();
        msg.what = 1001;
        msg.obj = callback;
        getHandler().sendMessage(msg);
    }

    /**
     * With no network, or while roaming, nothing is queued and the callback gets true so the
     * caller can try again later.
     */
    public void sendDeviceSettings(SyncCallback callback)
    {
        CLog.v("Syncher", "sendDeviceSettings: start");
        if (env.getConnectionManager().isAnyNetworkAvailable()
            && !env.getConnectionManager().isRoaming()) {
            Message message = Message.obtain();
            message.what = 1002;
            message.obj = callback;
            getHandler().sendMessage(message);
        } else {
            CLog.v("Syncher", "sendDeviceSettings: no network");
            callback.finished(true);
        }
    }

    class SyncHandler extends Handler
    {
        SyncHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The callback travels in msg.obj, and every case except the default one finishes it.
            SyncCallback callback = (SyncCallback)msg.obj;
            switch (msg.what) {
                case 1000:
                    performSync(callback);
                    break;
                case 1001:
                    long now = Clock.now();
                    // A missing timestamp defaults to now, so the first poke syncs, and a stored
                    // value more than a day away in either direction is disregarded. Example: a
                    // success at 10:00 stored 10:45, so a poke at 10:20 is skipped and one at
                    // 10:50 syncs.
                    long allowPokeTs = env.getSp().getLong("syncher_allow_poke_ts", now);
                    // skip the poke while inside the window set by the last successful sync
                    if ((now >= allowPokeTs)
                        || Math.abs(now - allowPokeTs) > TimeUnit.DAYS.toMillis(1)) {
                        performSync(callback);
                    } else {
                        CLog.i("Syncher", "Poke, skipped because done recently");
                        // A skipped poke asks for no retry.
                        callback.finished(false);
                    }
                    break;
                case 1002:
                    handleSendDeviceSettings(callback);
                    break;
                default:
                    CLog.w("Syncher", "Unexpected message Type " + msg.what);
                    break;
            }
        }
    }

    @Override
    public EnqueuedWorkRequest getLastWorkRequest()
    {
        return lastWorkRequest;
    }

    /**
     * Runs every four hours when a network is connected. REPLACE swaps out any existing work under
     * the recurring name, and failures back off linearly from 30 s.
     */
    private EnqueuedWorkRequest scheduleRecurring()
    {
        CLog.i("Syncher", "scheduleRecurring");

        WorkManager workManager = WorkManager.getInstance(env.getContext());

        PeriodicWorkRequest.Builder workBuilder =
            new PeriodicWorkRequest.Builder(SyncWorker.class, 4, TimeUnit.HOURS)
                .addTag("Syncher" + "-recurring")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS);

        Constraints.Builder constraintsBuilder =
            new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

        workBuilder.setConstraints(constraintsBuilder.build());
        workBuilder.setInputData(new Data.Builder().putBoolean("IS_RECURRING", true).build());

        PeriodicWorkRequest workRequest = workBuilder.build();
        Operation operation = workManager.enqueueUniquePeriodicWork(
            "Syncher" + "-recurring", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
        lastWorkRequest = new EnqueuedWorkRequest(workRequest.getId(), operation);
        return lastWorkRequest;
    }

    EnqueuedWorkRequest scheduleSync(boolean forceImmediateRun)
    {
        // A true flag enqueues the recurring periodic work instead of a one-time run.
        if (forceImmediateRun) {
            return scheduleRecurring();
        }
        CLog.i("Syncher", "schedule");

        WorkManager workManager = WorkManager.getInstance(env.getContext());

        OneTimeWorkRequest.Builder workBuilder =
            new OneTimeWorkRequest.Builder(SyncWorker.class).addTag(
                "Syncher").setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS);

        Constraints.Builder constraintsBuilder =
            new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

        workBuilder.setInputData(new Data.Builder().putBoolean("IS_RECURRING", false).build());
        workBuilder.setConstraints(constraintsBuilder.build());

        OneTimeWorkRequest workRequest = workBuilder.build();
        // KEEP leaves already pending Syncher work in place and does not add this request beside
        // it.
        Operation operation = workManager.enqueueUniqueWork(
            "Syncher", ExistingWorkPolicy.KEEP, workRequest);
        lastWorkRequest = new EnqueuedWorkRequest(workRequest.getId(), operation);
        return lastWorkRequest;
    }
}
