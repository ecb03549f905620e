/*
 * Turns Bluetooth scan records of SVR tags into queued upload work. handleTag derives the beacon
 * type and drops a sighting while another is in progress or when the tag was forwarded within the
 * suppress period. Otherwise it calls startNewSvr, which pushes the beacon to the filter engine
 * and then either waits for a location broadcast or schedules the upload at once. scheduleUpload,
 * reached from the location receiver, from the timeout alarm via onTimeout, or directly, enqueues
 * a uniquely named WorkManager job. It always clears the busy flag and the receiver through
 * resetState.
 */
package com.talvario.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;
import com.talvario.sdk.internal.types.FilterEngineException;
import com.talvario.sdk.internal.types.SvrBeaconType;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.PermissionUtils;
import com.talvario.sdk.util.Sp;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Handles sighted SVR tags: a tag that is new, or was last seen longer ago than
 * the suppress period, is pushed to the filter engine. A location fix is then
 * awaited until a timeout, and a work request is scheduled to upload the result.
 */
class SvrTagHandler implements TagHandler, WorkEnqueuer {

    private static final String TAG = "SvrTagHandler";
    private static final String _ACTION_LOCATION_RECEIVED = "com.talvario.cms.action.ACTION_LOCATION_RECEIVED";
    private static final String ACTION_TIMEOUT = "com.talvario.svr.action.ACTION_TIMEOUT";

    private final CmsProvider cmsProvider;
    private final CoreEnv env;

    /**
     * Maps a tag MAC to the Clock.now() time of its last forwarded sighting; suppressed sightings
     * do not update it.
     */
    private final Map<String, Long> lastSeenByMac = new HashMap<>();

    /** When seeing a tag for the first time after this many millis, send it along */
    private final long suppressPeriodMillis;
    private final long locationTimeoutMillis; // needs to be part of alarm

    /**
     * True from a forwarded sighting until resetState; while set, every sighting of any tag is
     * dropped.
     */
    private boolean busy = false;

    private static SvrTagHandler instance;
    private EnqueuedWorkRequest lastWorkRequest;
    private BroadcastReceiver locationReceiver;
    private ExecutorService executor;

    static synchronized SvrTagHandler getInstance(Context context) {
        if (instance == null) {
            instance = new SvrTagHandler(new DefaultCoreEnv(context), new CmsProvider(context));
        }
        return instance;
    }

    void clearLastSeen() {
        lastSeenByMac.clear();
    }

    /**
     * Called from handleTag with busy already set. If the filter engine push fails, busy is
     * cleared before rethrowing so later sightings are not blocked, and no receiver, alarm or
     * upload is set up.
     */
    private void startNewSvr(final long ts, final String mac, final SvrBeaconType beaconType) {
        CLog.v(TAG, "startNewSvr ts=" + ts + " mac=" + mac + " beaconType=" + beaconType);
        int beaconAsInt = SvrBeaconType.getBeaconTypeAsInt(beaconType);
        try {
            String json = SvrBeaconType.getJson(mac, TimeUnit.MILLISECONDS.toSeconds(ts), beaconType);
            env.getFilterEngine().pushJSON("beacon", json);
        } catch (Exception e) {
            CLog.e(TAG, "exception thrown when trying to push beacon json entry to filterengine: " + e.getMessage());
            busy = false;
            throw new FilterEngineException(e);
        }

        if (PermissionUtils.hasMinimalGpsPermission(env.getContext())) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(_ACTION_LOCATION_RECEIVED);
            // The receiver captures this sighting's ts, mac and type. A broadcast without a
            // location extra is ignored, leaving the timeout alarm to finish the sighting.
            locationReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Location location = intent.getParcelableExtra("location");
                    CLog.v(TAG, "onReceive " + location);
                    if (location != null) {
                        scheduleUpload(ts, mac, new com.talvario.sdk.tuple.Location(location), beaconType);
                    }
                }
            };
            env.getLocalBroadcastManager().registerReceiver(locationReceiver, intentFilter);
            requestLocation();

            // Without a location fix in time, the timeout alarm schedules the upload without one
            AlarmManager am = (AlarmManager)env.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = createTimeoutIntent(ACTION_TIMEOUT, ts, mac, beaconAsInt);
            // Every timeout intent uses request code 0 with the same receiver class and action,
            // and PendingIntent matching ignores extras. This cancel therefore clears any earlier
            // pending timeout before the new one is set.
            am.cancel(pendingIntent);
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, Clock.elapsedRealtime() +
                    locationTimeoutMillis, pendingIntent);
        } else {
            CLog.w(TAG, "startNewSvr ts=" + ts + " mac=" + mac + " beaconType=" + beaconType + ": no location permission");
            // Without location permission no fix is awaited; the upload is scheduled at once with
            // no location, which also resets the state.
            scheduleUpload(ts, mac, null, beaconType);
        }
    }

    /**
     * Reads the extras written by createTimeoutIntent. An intent without extras makes getExtras
     * return null and throw here; the exception is caught and only resets state, so no upload is
     * scheduled.
     */
    void onTimeout(Intent intent) {
        try {
            String mac = intent.getExtras().getString("mac");
            long ts = intent.getExtras().getLong("ts");
            SvrBeaconType beaconType = SvrBeaconType.getBeaconType(intent.getExtras().getInt("beacon"));
            CLog.v(TAG, "onTimeout action=" + intent.getAction() + " ts=" + ts + " mac=" + mac + " beaconType=" + beaconType);
            scheduleUpload(ts, mac, null, beaconType);
        } catch (Exception e) {
            CLog.w(TAG, "onTimeout " + e);
            resetState();
        }
    }

    /**
     * The timeout alarm is cancelled before enqueueing, so a sighting finished through a location
     * fix does not also upload again on timeout.
     */
    EnqueuedWorkRequest scheduleUpload(final long ts, final String mac, final com.talvario.sdk.tuple.Location location, final SvrBeaconType beaconType) {
        try {
            int beaconAsInt = SvrBeaconType.getBeaconTypeAsInt(beaconType);
            // the upload is being scheduled now, so the pending timeout alarm is no longer needed
            AlarmManager am = (AlarmManager)env.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = createTimeoutIntent(ACTION_TIMEOUT, ts, mac, beaconAsInt);
            am.cancel(pendingIntent);

            Data.Builder builder = new Data.Builder();
            builder.putString("mac", mac);
            builder.putLong("ts", ts);
            builder.putInt("beacon", beaconAsInt);
            if (location != null) {
                builder.putString("location", GsonHelper.getGson().toJson(location, new TypeToken<com.talvario.sdk.tuple.Location>() {
                }.getType()));
            }
            Data data = builder.build();

            CLog.i(TAG, "scheduling ts=" + ts + " mac=" + mac + " loc=" + location + " beaconType=" + beaconType);

            OneTimeWorkRequest.Builder oneTimeWorkRequestBuilder = new OneTimeWorkRequest.Builder(SvrUploadWorker.class);
            oneTimeWorkRequestBuilder.setInputData(data);
            oneTimeWorkRequestBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            // Failed runs are retried with exponential backoff starting at 30 seconds and doubling
            // each attempt.
            oneTimeWorkRequestBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS);

            if (SvrNotification.shouldExpedite()) {
                // If the expedited quota is used up, the request runs as ordinary work instead of
                // being rejected.
                oneTimeWorkRequestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
            }

            String tag = buildWorkName(mac, ts);
            WorkManager workManager = WorkManager.getInstance(env.getContext());
            OneTimeWorkRequest workRequest = oneTimeWorkRequestBuilder.build();
            // REPLACE cancels any unfinished work with the same name, so one sighting scheduled
            // twice leaves only the later request.
            Operation enqueueOperation = workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, workRequest);
            return lastWorkRequest = new EnqueuedWorkRequest(workRequest.getId(), enqueueOperation);
        } finally {
            // Runs even if building or enqueueing throws, so the receiver is always unregistered
            // and busy cleared.
            resetState();
        }
    }

    /**
     * Ensure SVR work always uses the same name.
     * We don't want multiple records for the same work, instead we want them to
     * overwrite each other.
     * @param mac tag MAC address
     * @param ts timestamp
     * @return the work name
     */
    static String buildWorkName(String mac, long ts) {
        // For mac M and ts 1000 the name is SvrTagHandlersvr-M-1000; names differ only by tag and
        // sighting time.
        return "SvrTagHandlersvr" + "-" + mac + "-" + ts;
    }

    private PendingIntent createTimeoutIntent(String action, long ts, String mac, int beaconAsInt) {
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
        // there. FLAG_CANCEL_CURRENT replaces a matching existing intent so the new extras take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(env.getContext(), 0,
                new Intent(env.getContext(), SvrReceiver.class).setAction(action)
                        .putExtra("mac", mac).putExtra("ts", ts).putExtra("beacon", beaconAsInt), flags);
        return pendingIntent;
    }

    SvrTagHandler(CoreEnv env, CmsProvider cmsProvider) {
        // The suppress period defaults to 900000 ms (15 minutes) and the location timeout to
        // 120000 ms (2 minutes).
        suppressPeriodMillis = Sp.getPreferenceAsLong(
                env.getSp(),
                900000L,
                "svr_suppress_period", "900000");
        locationTimeoutMillis = Sp.getPreferenceAsLong(env.getSp(), 120000L, "svr_location_timeout", "120000");
        this.env = env;
        this.cmsProvider = cmsProvider;
    }

    /**
     * The null check lets this run more than once per sighting without unregistering twice.
     */
    private void resetState() {
        if (locationReceiver!=null) {
            env.getLocalBroadcastManager().unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }

        synchronized (this) {
            busy = false;
        }
    }

    private void requestLocationOnce() {
        requestLocation();
    }

    private void requestLocation() {
        // On any thread other than main, updates are requested directly and failures are only
        // logged. On the main thread the request goes to a lazily created single-thread executor.
        // Looper.myLooper() there is not the main looper, so the nested requestLocation call takes
        // the direct branch.
        if (Looper.myLooper()!=Looper.getMainLooper()) {
            try {
                cmsProvider.requestLocationUpdates(1000, 1000, 0, locationTimeoutMillis);
            } catch (Exception e) {
                CLog.w(TAG, "startNewSvr: failed to requestLocationUpdates " + e);
            }
        } else {
            synchronized (this) {
                if (executor==null) {
                    executor = Executors.newFixedThreadPool(1);
                }
                // request the updates off the main thread
                executor.execute(() -> requestLocationOnce());
            }
        }
    }

    @Override
    public EnqueuedWorkRequest getLastWorkRequest() {
        return lastWorkRequest;
    }

    @Override
    public void handleTag(BtScanRecord record) {
        long ts = Clock.now();
        Long lastTs = lastSeenByMac.get(record.getTagMacAddress());
        // With the default 900000 ms period, a tag forwarded at 0 and seen again at 600000 gives
        // period 600000 and is dropped; seen at 1000000 it is forwarded. An unseen tag gets
        // Long.MAX_VALUE, which always passes.
        long period = lastTs != null ? ts - lastTs : Long.MAX_VALUE;

        SvrBeaconType beaconType;
        // Byte 11 of the raw scan record selects the type, and values other than the three listed
        // fall back to ACTIVE. A record shorter than 12 bytes throws here.
        byte data = record.getScanRecord()[11];

        switch (data) {
            case (byte) 0xC1:
                beaconType = SvrBeaconType.ACTIVE;
                break;
            case (byte) 0xC2:
                beaconType = SvrBeaconType.PARKED;
                break;
            case (byte) 0xC3:
                beaconType = SvrBeaconType.INACTIVE;
                break;
            default:
                beaconType = SvrBeaconType.ACTIVE;
                break;
        }

        synchronized (this) {
            // If either we recently received another location request OR
            // we have seen this tag recently, suppress
            if (busy || period <= suppressPeriodMillis) {
                return;
            }
            // busy is set and checked under the same lock that resetState uses to clear it, so two
            // concurrent sightings cannot both start.
            busy = true;

            if (period == Long.MAX_VALUE) {
                CLog.i(TAG, "New tag " + record.getTagMacAddress() + " beaconType=" + beaconType);
            } else {
                CLog.i(TAG, "Existing tag " + record.getTagMacAddress()
                        + " but after period " + period + " > " + suppressPeriodMillis);
            }
            // The timestamp is stored before startNewSvr, so it remains even if the filter engine
            // push throws.
            lastSeenByMac.put(record.getTagMacAddress(), ts);
            startNewSvr(ts, record.getTagMacAddress(), beaconType);
        }
    }
}
