/*
 * Posts live location updates for a tag MAC address or for the phone itself, which is normalized
 * to "driver". A trip start either begins a ping chain or sends one delayed post. The ping chain
 * runs on a timing thread, and each ping queues a post on a network thread. Push requests run a
 * countdown of posts on the same two threads. Trip stop and the last push post hand off to a
 * unique WorkManager upload that LiveTrackingUploadWorker runs. Both handlers are created lazily
 * under handlerLock, and each subscribes to user auth so a sign-out flushes its queue.
 * activeMacAddress, guarded by tripLock, decides whether pings keep rescheduling.
 */
package com.talvario.sdk;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import io.reactivex.disposables.Disposable;

import com.talvario.sdk.cms.CmsProvider;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;
import com.talvario.sdk.internal.types.LiveTracking;
import com.talvario.sdk.internal.types.LiveTrackingLocation;
import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.tuple.Location;
import com.talvario.sdk.tuple.StartStopTuple;
import com.talvario.sdk.types.DriveStartStopMethod;
import com.talvario.sdk.util.ConcurrentUtils;
import com.talvario.sdk.util.PermissionUtils;

import io.reactivex.Observer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class LiveTracker implements WorkEnqueuer {

    /**
     * Runs on the timing thread and turns delayed ping and push messages into posts queued on the
     * network handler, rescheduling itself until the chain ends.
     */
    class TimingHandler extends Handler {

        TimingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL_ALL:
                    // Drops every pending message on this handler, which stops both the trip ping
                    // chain and any push countdown.
                    removeCallbacksAndMessages(null);
                    break;
                case MSG_TRIP_TIMING_PING:
                    CLog.d(TAG, "Handling IntraTripPing mac=" + msg.obj + " frequency=" + msg.arg1);
                    // Clearing pending pings first keeps at most one ping chain alive, so a
                    // duplicate ping cannot double the posting rate.
                    removeMessages(MSG_TRIP_TIMING_PING);
                    Message m = Message.obtain();
                    m.what = MSG_TRIP_POST;
                    m.obj = msg.obj;
                    // The post runs on the network thread so a slow request does not delay the
                    // next ping.
                    getNetworkHandler().sendMessage(m);

                    m = Message.obtain();
                    m.what = MSG_TRIP_TIMING_PING;
                    m.obj = msg.obj;
                    m.arg1 = msg.arg1;
                    // Reschedule only while this same MAC is still the active trip. onTripStop
                    // clears activeMacAddress under the same lock, so a ping that fires after the
                    // stop (it sees null) ends the chain.
                    synchronized (tripLock) {
                        if (msg.obj.equals(activeMacAddress)) {
                            getTimingHandler().sendMessageDelayed(m, msg.arg1);
                        }
                    }
                    break;

                /* Push message-initiated posts */

                case MSG_PUSH_POST:
                    CLog.d(TAG, "Handling PushMessagPing mac="+msg.obj+" frequency="+msg.arg1+" msgRemaining="+msg.arg2);
                    removeMessages(MSG_PUSH_POST);
                    // arg2 counts the posts left. With arg2=3, this tick posts and reschedules
                    // with 2, the next posts and reschedules with 1, and the tick with 1 takes the
                    // else branch. That gives two direct posts plus one WorkManager upload.
                    if (msg.arg2 > 1) {
                        m = Message.obtain();
                        m.what = MSG_SERVICE_POST;
                        m.obj = msg.obj;
                        getNetworkHandler().sendMessage(m);

                        m = Message.obtain();
                        m.what = MSG_PUSH_POST;
                        m.obj = msg.obj;
                        m.arg1 = msg.arg1;
                        m.arg2 = msg.arg2 - 1;
                        getTimingHandler().sendMessageDelayed(m, msg.arg1);
                    } else {
                        // The last post goes through WorkManager so it waits for a network and is
                        // retried on failure.
                        scheduleReliableUpload((String) msg.obj);
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Unhandled message ID: " + msg.what);
            }
        }
    }

    /**
     * Performs the blocking location posts on its own thread, collapsing queued duplicates of the
     * same kind into one post.
     */
    class NetworkHandler extends Handler {

        NetworkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL_ALL:
                    removeCallbacksAndMessages(null);
                    // Also cancels the unique upload work, so a queued WorkManager upload does not
                    // run after sign-out.
                    WorkManager.getInstance(env.getContext()).cancelUniqueWork(LIVE_TRACKER_WORK_TAG);
                    break;
                case MSG_TRIP_POST:
                    // Any other queued trip post is dropped, because the one being handled already
                    // sends the newest location.
                    removeMessages(MSG_TRIP_POST);
                    postLiveTracking((String) msg.obj);
                    break;
                case MSG_SERVICE_POST:
                    removeMessages(MSG_SERVICE_POST);
                    postLiveTracking((String) msg.obj);
                    break;
                default:
                    throw new IllegalArgumentException("Message ID received is invalid");
            }
        }
    }

    private static final String LIVE_TRACKER_WORK_TAG = "LiveTracker";

    private static final String TAG = LIVE_TRACKER_WORK_TAG;
    /**
     * The worker reads its input with this same literal string, so the two must stay identical.
     */
    private static final String MAC_KEY = "LIVE_TRACKER_WORK_TAG_MAC_ADDRESS_KEY";

    private final CoreEnv env;
    private final DriveDb driveDb;
    private final CmsProvider cmsProvider;
    /**
     * Volatile so getLastWorkRequest sees the request last stored by scheduleReliableUpload
     * without taking a lock.
     */
    private volatile EnqueuedWorkRequest lastWorkRequest;

    /**
     * Created once by get(). The env passed on later calls is ignored.
     */
    private static LiveTracker instance;

    private String activeMacAddress;  // null => LiveTracker is quiet
    private final Object tripLock = new Object();   // guards activeMacAddress and postCount
    private final Object handlerLock = new Object();  // guards both handlers

    private static final int MSG_CANCEL_ALL = 1000;
    private static final int MSG_TRIP_POST = 1001; // post values during a trip
    private static final int MSG_SERVICE_POST = 1002; // post values requested by a push message
    private static final int MSG_TRIP_TIMING_PING = 1003; // periodic ping that triggers MSG_TRIP_POST
    private static final int MSG_PUSH_POST = 1004; // a push message has requested location posts

    /**
     * Incremented under tripLock before each attempted post, including attempts that fail.
     */
    private int postCount;
    /**
     * Wait before the first trip ping or trip post. It is also the default ping period when no
     * valid configured period exists.
     */
    private static final int DELAY_FOR_INITIAL_LOCATION_MILLIS = 10000;
    private TimingHandler timingHandler;
    private NetworkHandler networkHandler;
    private Disposable timingAuthSubscription;
    private Disposable networkAuthSubscription;

    /**
     * Lazy singleton. The synchronized static method ensures concurrent first calls build only one
     * instance.
     */
    protected static synchronized LiveTracker get(CoreEnv env) {
        if (instance == null) {
            instance = new LiveTracker(env, DriveDb.get(env.getContext()), new CmsProvider(env.getContext()));
        }
        return instance;
    }

    /**
     * Converts the provider's last known platform location. It returns null when there is none or
     * when the lookup throws, and logs the exception.
     */
    public Location getLastCmtLocation() {
        try {
            android.location.Location bestLocation = cmsProvider.getLastLocation();
            if (bestLocation != null) {
                Location cmtLocation = new Location(bestLocation);
                return cmtLocation;
            }
        } catch (Exception e) {
            CLog.w(TAG, "getLastCmtLocation: " + e);
        }
        return null;
    }

    LiveTracker(final CoreEnv env, DriveDb driveDb, CmsProvider cmsProvider) {
        this.env = env;
        this.driveDb = driveDb;
        this.cmsProvider = cmsProvider;
        lastWorkRequest = null;
    }

    /**
     * Builds the payload from the newest pending drive for the target, or from the live location
     * when there is no drive. It returns null when neither is available or anything throws.
     */
    LiveTracking getLocationRequest(String tagMacAddress) {
        CLog.v(TAG, "getLocationRequest mac="+tagMacAddress);
        Cursor cursor = null;
        try {
            Location bestLocation = getLastCmtLocation();

            // The "driver" target queries all pending drives with no MAC filter. Any other target
            // filters by the raw tagMacAddress argument.
            boolean deviceLocation = "driver".equals(normalizeMac(tagMacAddress));
            // Ordered by start_ts descending with limit "1", so at most the newest matching
            // pending drive is read.
            cursor = driveDb.getDb().query("pending_drives",
                    new String[]{"drive_id", "end_lat", "end_lon", "last_update_ts", "tag_trip_number", "tag_connection_count"},
                    deviceLocation?null:"tag_mac_address=?",
                    deviceLocation?null:new String[] {tagMacAddress}, null, null, "start_ts desc", "1");
            if (cursor.getCount() != 0) {
                // most recent pending drive for this target
                cursor.moveToNext();
                String driveId = cursor.getString(0);
                float lat = (float) cursor.getDouble(1);
                float lon = (float) cursor.getDouble(2);
                long time = cursor.getLong(3);
                int currentConnectionCount = cursor.getInt(5);
                CLog.v(TAG, "end lat="+lat+" lon="+lon);
                boolean inDrive = CmtService.isInDrive();
                LiveTrackingLocation location;
                // && binds tighter than ||. The stored end point is used when not in a drive and
                // it is non-zero, or when there is no live location at all. Example: not in a
                // drive, stored 0,0, live fix present → live fix. In a drive with a live fix →
                // live fix.
                if (!inDrive && (lat != 0.0 || lon != 0.0) || bestLocation == null) {
                    CLog.v(TAG, "using db location");
                    location = new LiveTrackingLocation(lat, lon, time, env.getInternalConfiguration().isLocationLoggingEnabled());
                } else {
                    CLog.v(TAG, "using inDrive/best location");
                    location = new LiveTrackingLocation(bestLocation, env.getInternalConfiguration().isLocationLoggingEnabled());
                }

                if(deviceLocation){
                    // A phone target omits the MAC and connection count from the payload.
                    return new LiveTracking(driveId, location, inDrive);
                } else {
                    return new LiveTracking(driveId, location, tagMacAddress, currentConnectionCount, inDrive);
                }
            }

            // No pending drive: fall back to the live location with a null drive id and
            // inDrive=false.
            CLog.w(TAG, "no trip found: tagMacAddress="+tagMacAddress);
            if (bestLocation != null) {
                final LiveTrackingLocation location = new LiveTrackingLocation(bestLocation, env.getInternalConfiguration().isLocationLoggingEnabled());
                if (deviceLocation) {
                    return new LiveTracking(null, location, false);
                }
                return new LiveTracking(null, location, tagMacAddress, -1 /* invalid connectionNumber */, false);
            } else {
                CLog.w(TAG, "No location available to respond to LiveTracking request for " + tagMacAddress);
                // cannot return anything useful
            }
            // Null means there is nothing to post, and postLiveTracking treats it as no retry.
            return null;
        } catch (Exception e) {
            CLog.e(TAG, "getLocationRequest", e);
            return null;
        } finally {
            // Runs on every path, including the early returns and exceptions, so the cursor is
            // always closed once opened.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public EnqueuedWorkRequest getLastWorkRequest() {
        return lastWorkRequest;
    }

    /**
     * Post a live tracking update for the specified tag.
     *
     * @return true if a retry appears warranted
     */
    boolean postLiveTracking(String tagMacAddress) {
        LiveTracking liveTracking = getLocationRequest(tagMacAddress);
        if (liveTracking != null) {
            synchronized (tripLock) {
                ++postCount;
            }
            CLog.v(TAG, "posting " + liveTracking);
            final AppServerTask task = new AppServerLiveTrackingTask(env, liveTracking);
            // Result mapping: SUCCESS → false; any 4xx code → false, since a rejected post is not
            // repeated; every other failure, such as a 500 or a failed connection → true, asking
            // the caller to retry.
            if (task.makeRequest() == NetworkResultStatus.SUCCESS) {
                CLog.v(TAG, "posted OK");
                return false;   // no retry
            }
            if (task.getCode() >= 400 && task.getCode() < 500) {
                // post rejected, no retry
                CLog.w(TAG, "post rejected");
                return false;   // no retry
            }
            CLog.v(TAG, "post failed code="+task.getCode());
            return true;
        }
        return false;
    }

    void onTripStart(StartStopTuple tuple, String tagMacAddress)
    {
        // Without full location permissions, nothing is scheduled and activeMacAddress is left
        // unchanged.
        if (!PermissionUtils.hasFullNetLocPermissions(env.getContext())) {
            CLog.i(TAG, "onTripStart: cannot track location because missing location permissions");
            return;
        }

        // Normalizing makes null or any case of "driver" equal "driver" and lowercases MACs, so
        // the ping handler's equals check matches.
        tagMacAddress = normalizeMac(tagMacAddress);
        // A TAG-started trip needs a real MAC, and "driver" here means the input was null or
        // "driver".
        if (tuple.getMethod() == DriveStartStopMethod.TAG && "driver".equals(tagMacAddress)) {
            CLog.e(TAG, "onTripStart: start method is TAG but tagMacAddress is null");
            return;
        }

        long delay = DELAY_FOR_INITIAL_LOCATION_MILLIS;
        boolean updatesEnabled = env.getInternalConfiguration().areAutomaticLocationUpdatesEnabled();
        if (updatesEnabled) {
            final long locationPostDelayPeriod = env.getInternalConfiguration().getAutomaticLocationPostDelayPeriod();
            // The period is cast to int for arg1, so only values in (0, Integer.MAX_VALUE) are
            // used. Example: 30000 gives a ping every 30 s after the first at 10 s. A value of 0
            // keeps the 10 s default.
            if (locationPostDelayPeriod > 0 && locationPostDelayPeriod < Integer.MAX_VALUE) {
                delay = locationPostDelayPeriod;
            }
            CLog.i(TAG, "onTripStart: Starting automatic location updates");
            Handler handler = getTimingHandler();
            // Clears every pending timing message, so an earlier trip's ping chain and any push
            // countdown stop before the new chain starts.
            handler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain();
            msg.what = MSG_TRIP_TIMING_PING;
            msg.obj = tagMacAddress;
            msg.arg1 = (int) delay;
            // The first ping always fires after 10 s, whatever the period. The active MAC set just
            // below is therefore in place before that ping checks it.
            handler.sendMessageDelayed(msg, DELAY_FOR_INITIAL_LOCATION_MILLIS);
            synchronized (tripLock) {
                activeMacAddress = tagMacAddress;
            }
        } else if (tuple.getMethod() == DriveStartStopMethod.AUTOMATIC && env.getInternalConfiguration().isPhoneOnlyLiveTrackingEnabled() ||
                tuple.getMethod() == DriveStartStopMethod.TAG && env.getInternalConfiguration().isTagLiveTrackingEnabled()) {

            // Without automatic updates, only a single start post is sent. This happens for
            // AUTOMATIC starts with phone-only tracking or TAG starts with tag tracking, and not
            // for other start methods.
            CLog.i(TAG, "onTripStart: posting start location");
            Message msg = Message.obtain();
            msg.what = MSG_TRIP_POST;
            msg.obj = tagMacAddress;
            getNetworkHandler().sendMessageDelayed(msg, DELAY_FOR_INITIAL_LOCATION_MILLIS);
            // Recording the target lets onTripStop send an end location for this trip.
            synchronized (tripLock) {
                activeMacAddress = tagMacAddress;
            }
        } else {
            CLog.d(TAG, "onTripStart: location updates not enabled");
        }
    }

    /**
     * Stops trip posting and, when any tracking mode is enabled, schedules the end-location upload
     * for the trip's target through WorkManager.
     */
    void onTripStop() {
        getNetworkHandler().removeMessages(MSG_TRIP_POST);
        String tagMacAddress;
        synchronized (tripLock) {
            // Removing pings inside tripLock pairs with the check in the ping handler, so no ping
            // can reschedule after this block.
            getTimingHandler().removeMessages(MSG_TRIP_TIMING_PING);
            tagMacAddress = activeMacAddress;
            activeMacAddress = null;
        }
        // Null when onTripStart returned early or chose no posting, or when stop is called twice.
        if (tagMacAddress == null) {
            CLog.e(TAG, "onTripStop: no active target");
        } else if (env.getInternalConfiguration().isTagLiveTrackingEnabled() ||
                env.getInternalConfiguration().isPhoneOnlyLiveTrackingEnabled() ||
                env.getInternalConfiguration().areAutomaticLocationUpdatesEnabled()){
            CLog.i(TAG, "onTripEnd: posting end location");
            scheduleReliableUpload(tagMacAddress);
        } else {
            CLog.d(TAG, "onTripEnd: location updates not enabled");
        }
    }

    /**
     * Handle push-driven live tracking request
     *
     * @param frequency in seconds
     * @param messageCount
     */
    void onPushMessage(int frequency, int messageCount, String mac) {
        if (!PermissionUtils.hasFullNetLocPermissions(env.getContext())) {
            CLog.i(TAG, "onPushMessage: cannot track location because missing location permissions");
            return;
        }

        final boolean inDrive = CmtService.isInDrive();
        mac = normalizeMac(mac);

        // Integer quotient of messageCount over frequency. Example: frequency 30, messageCount 300
        // → 10 posts. messageCount 20 → 0, raised to 1 below. A frequency of 0 or less gives 1.
        int msgRemaining = (frequency > 0) ? (messageCount / frequency) : 1;
        CLog.i(TAG, "onPushMessage inDrive="+inDrive+" mac="+mac+" frequency="+frequency+" msgRemaining="+msgRemaining);
        if (msgRemaining < 1) {
            msgRemaining = 1;
        }
        // out of drive, only a single post is made
        if (!inDrive) {
            // Outside a drive, only one post is made whatever the request asked for.
            msgRemaining = 1;
        }
        Message msg = Message.obtain();
        msg.what = MSG_PUSH_POST;
        msg.obj = mac;

        msg.arg1 = frequency * 1000; // length in ms
        msg.arg2 = msgRemaining;

        // With several posts to make, wait one period before the first; otherwise post now.
        if (msgRemaining > 1) {
            getTimingHandler().sendMessageDelayed(msg, frequency * 1000L);
        } else {
            getTimingHandler().sendMessage(msg);
        }
    }

    /**
     * Enqueues a one-shot upload that needs a connected network. Linear backoff grows the retry
     * delay by 60 s per failed attempt. The MAC travels in input data under MAC_KEY for the worker
     * to read.
     */
    void scheduleReliableUpload(String tagMacAddress) {
        CLog.v(TAG, "scheduleReliableUpload tagMacAddress="+tagMacAddress);

        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LiveTrackingUploadWorker.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .setBackoffCriteria(BackoffPolicy.LINEAR,
                        60L,
                        TimeUnit.SECONDS) // first retry is 1 minute after the original failure
                .addTag(LIVE_TRACKER_WORK_TAG)
                .setInputData(new Data.Builder()
                        .putString(MAC_KEY, tagMacAddress)
                        .build())
                .build();

        // Enqueueing and recording happen under one lock so lastWorkRequest always names the
        // request that was enqueued last. With REPLACE on one unique name, that is also the
        // request that stays pending.
        synchronized (this) {
            final Operation cont = WorkManager
                    .getInstance(env.getContext())
                    .enqueueUniqueWork(LIVE_TRACKER_WORK_TAG, ExistingWorkPolicy.REPLACE, request);
            lastWorkRequest = new EnqueuedWorkRequest(request.getId(), cont);
        }
    }

    /**
     * Lazily creates the network thread and handler under handlerLock so concurrent callers share
     * one handler. Only the caller that created it subscribes to auth, so there is one
     * subscription per handler.
     */
    NetworkHandler getNetworkHandler() {
        // access in a synchronized block so that both callers of this method get the same network handler
        final boolean newSetup;
        NetworkHandler retVal = null;
        synchronized (handlerLock) {
            if (networkHandler == null) {
                CLog.v(TAG, "creating network handler");
                ConcurrentUtils.MonitoredHandlerThread ht = new ConcurrentUtils.MonitoredHandlerThread("CmtLiveTracker-network", true);
                ht.start();
                networkHandler = new NetworkHandler(ht.getLooper());
                newSetup = true;
            } else {
                newSetup = false;
            }
            retVal = networkHandler;
        }

        if (newSetup) {
            // The subscription is made outside handlerLock, and its callbacks take that lock
            // themselves to store the Disposable or reach the handler.
            env.getUserManager().subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    synchronized (handlerLock) {
                        networkAuthSubscription = d;
                    }
                }

                @Override
                public void onNext(Object value) {
                    // Values are treated as Long. Zero or below means signed out, which queues
                    // MSG_CANCEL_ALL behind any messages already waiting.
                    Long auth = (Long) value;
                    CLog.v(TAG, "onNext auth " + (auth > 0));
                    if (auth <= 0) {
                        // signed out: cancel all pending network work
                        synchronized (handlerLock) {
                            if (networkHandler != null) {
                                networkHandler.sendEmptyMessage(MSG_CANCEL_ALL);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
        return retVal;
    }


    /**
     * Same lazy creation and auth subscription as getNetworkHandler, for the thread that runs
     * pings and push countdowns.
     */
    TimingHandler getTimingHandler() {
        boolean newSetup = false;
        TimingHandler retVal = null;
        synchronized (handlerLock) {
            if (timingHandler == null) {
                CLog.v(TAG, "creating timing handler");
                newSetup = true;
                ConcurrentUtils.MonitoredHandlerThread ht = new ConcurrentUtils.MonitoredHandlerThread("CmtLiveTracker-timing", false);
                ht.start();
                timingHandler = new TimingHandler(ht.getLooper());
                retVal = timingHandler;
            } else {
                retVal = timingHandler;
            }
        }

        if (newSetup) {
            env.getUserManager().subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    synchronized (handlerLock) {
                        timingAuthSubscription = d;
                    }
                }

                @Override
                public void onNext(Object value) {
                    Long auth = (Long) value;
                    CLog.v(TAG, "onNext auth "+(auth > 0));
                    // On sign-out the timing queue is flushed, which ends ping and push chains.
                    // The network queue is flushed by its own subscription.
                    if (auth <= 0) {
                        // signed out: cancel all pending timing messages
                        synchronized (handlerLock) {
                            if (timingHandler != null) {
                                timingHandler.sendEmptyMessage(MSG_CANCEL_ALL);
                            }
                        }
                    }
                }
                @Override
                public void onError(Throwable e) {}
                @Override
                public void onComplete() {}
            });
        }

        return retVal;
    }

    /**
     * Maps null or any case of "driver" to "driver" and lowercases everything else with Locale.US
     * so the result does not depend on the device locale. Example: "AA:BB" → "aa:bb", "DRIVER" →
     * "driver".
     */
    static String normalizeMac(String mac) {
        return mac == null || "driver".equals(mac.toLowerCase(Locale.US))?"driver":mac.toLowerCase(Locale.US);
    }
}
