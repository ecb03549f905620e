/*
 * Tracks whether the device counts as still and announces each change as a local broadcast
 * carrying the new boolean. setStill checks an idle report against the screen, the CmtService
 * state and the last user activity transition before it calls setStillState. setStillState applies
 * the five-minute gate and records state, trigger and timestamp under the object's monitor.
 * Leaving still enqueues a unique device-idle WorkManager job through scheduleDeviceIdle, guarded
 * by the scheduled flag that setScheduled resets. get creates one shared instance lazily, on the
 * application context.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;

import com.talvario.sdk.cms.types.UserActivityTransition;
import com.talvario.sdk.cms.types.UserActivityTransitionType;
import com.talvario.sdk.internal.types.EnqueuedWorkRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

/**
 * The static instance keeps a Context; get builds it from the application context.
 */
@SuppressLint( "StaticFieldLeak" )
public class StillnessDetector
{
    private static StillnessDetector instance;
    private final Context context;

    private final ScreenMonitor screenMonitor;

    private final InternalConfiguration configuration;
    private final LocalBroadcastManager broadcaster;

    /**
     * Example with the timestamps in setStillState: the last recorded change is at t=0 and an idle
     * report arrives at t=3 min. delta is 180000 ms, which is under 300000, so the still
     * transition is dropped.
     */
    static final long minStillIntervalMs =
        TimeUnit.MINUTES.toMillis(5);  // minimum time since the last state update before going still

    /**
     * The reason attached to each state report; setStillState stores it as lastTrigger and
     * compares it only to pick the log level when the state does not change.
     */
    public enum Trigger
    {
        IDLE,
        GEOFENCE,
        BLUETOOTH,
        LOCATION_PROVIDER,
        POWER,
        USER_PRESENT,
        NETWORK,
        TAG_DISCONNECT,
        BT_AUTO,
        APP_FG,
        SCREEN_ON,
        SCREEN_OFF,
        USER_ACTIVITY,
        SERVICE_LAUNCH
    }

    private boolean still = false;
    private Trigger lastTrigger;
    /**
     * Guarded by this object's monitor. A value of 0 means no update has been recorded yet, and
     * that exempts the first still transition from the five-minute gate.
     */
    private long lastChangeTs = 0;

    /**
     * Set by scheduleDeviceIdle and cleared only through setScheduled, so no second idle job is
     * enqueued from here until that reset.
     */
    private boolean scheduled = false;
    private boolean inDrivingTransition = false;  // true while the last user activity transition was an ENTER

    static synchronized void setInstance(StillnessDetector detector)
    {
        instance = detector;
    }

    /**
     * Any transition type other than ENTER clears the flag, so only the latest transition counts.
     */
    synchronized void updateUserActivity(UserActivityTransition transition)
    {
        inDrivingTransition = transition.transitionType == UserActivityTransitionType.ENTER;
    }

    void setStillState(boolean stillNow, Trigger trigger)
    {
        // Proceeds only when isFeatureDisabled() returns true; any other result logs and leaves
        // the state untouched.
        if (!configuration.isFeatureDisabled()) {
            CLog.di("StillnessDetector", "set", "stillness detector disabled");
            return;
        }
        long ts = Clock.now();
        boolean stillBefore;
        long previousTs;
        Trigger lastTriggerCopy;
        // State is copied under the lock and the decision uses the copies, so the logging and the
        // broadcast below run without holding the monitor.
        synchronized (this) {
            stillBefore = still;
            previousTs = lastChangeTs;
            lastTriggerCopy = lastTrigger;
        }
        // Repeated reports of the same state still refresh lastTrigger and lastChangeTs. A stream
        // of not-still reports therefore keeps pushing back the earliest moment the device may go
        // still.
        if (stillBefore == stillNow) {
            if (!trigger.equals(lastTriggerCopy)) {
                CLog.i("StillnessDetector",
                    "no change, remaining still=" + stillNow + " trigger=" + trigger);
            } else {
                CLog.v("StillnessDetector",
                    "no change, remaining still=" + stillNow + " trigger=" + trigger);
            }
            synchronized (this) {
                lastTrigger = trigger;
                lastChangeTs = ts;
            }
            CLog.v("StillnessDetector", "no_change ts=" + lastChangeTs);
            return;
        }
        // skip going from unstill to still too soon
        long delta = ts - previousTs;
        CLog.v("StillnessDetector",
            "previousTs=" + previousTs + " " + delta + "<>" + minStillIntervalMs);
        // Only the still direction is gated, so going not still is never held back here; a
        // previousTs of 0 lets the very first still report through.
        if (stillNow && previousTs != 0 && delta < minStillIntervalMs) {
            CLog.i("StillnessDetector", "skipping still for now, unstill " + (delta / 1000) + "s ago");
            return;
        }

        CLog.i("StillnessDetector", "still=" + stillNow + " trigger=" + trigger);
        synchronized (this) {
            still = stillNow;
            lastChangeTs = ts;
            lastTrigger = trigger;
        }
        // Receivers registered with the LocalBroadcastManager get the new state as a boolean
        // extra; same-state reports never reach this point.
        Intent intent = new Intent("com.talvario.ACTION_USER_ACTIVITY_STILL");
        intent.putExtra("com.talvario.EXTRA_USER_ACTIVITY_STILL", stillNow);
        broadcaster.sendBroadcast(intent);
        // Leaving still queues a job that WorkManager runs only once the device is idle.
        if (!stillNow) {
            // we've now moved back to not still state
            scheduleDeviceIdle();
        }
    }

    /**
     * WorkManager holds this PhoneIsIdleWorker work back until the device reports idle; the tag
     * groups it for lookup or cancellation.
     */
    OneTimeWorkRequest createIdleWork()
    {
        return new OneTimeWorkRequest.Builder(PhoneIsIdleWorker.class).addTag("StillnessDetector")
            .setConstraints(new Constraints.Builder().setRequiresDeviceIdle(true).build())
            .build();
    }

    void setScheduled(boolean newScheduled)
    {
        this.scheduled = newScheduled;
    }

    StillnessDetector(
        Context context,
        InternalConfiguration configuration,
        ScreenMonitor screenMonitor,
        LocalBroadcastManager broadcaster)
    {
        this.context = context;
        this.screenMonitor = screenMonitor;
        this.configuration = configuration;
        this.broadcaster = broadcaster;

        // Uses the same isFeatureDisabled() condition that setStillState and setStill check.
        if (configuration.isFeatureDisabled()) {
            // go still as soon as the OS reports device idle mode
            IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);

            BroadcastReceiver idleStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(
                    Context context,
                    Intent intent)
                {
                    PowerManager powerManager =
                        (PowerManager)context.getSystemService(Context.POWER_SERVICE);

                    // The broadcast fires both on entering and on leaving idle mode, so the mode
                    // is checked. Only entering idle calls setStill.
                    if (powerManager.isDeviceIdleMode()) {
                        setStill();
                    }
                }
            };
            context.registerReceiver(idleStateReceiver, filter);
        }
    }

    /**
     * Later calls ignore the context argument and return the existing detector.
     */
    protected static synchronized StillnessDetector get(Context context)
    {
        if (instance == null) {
            Context appContext = context.getApplicationContext();

            setInstance(new StillnessDetector(appContext,
                InternalConfiguration.get(appContext),
                new ScreenMonitor(appContext),
                LocalBroadcastManager.getInstance(appContext)));
        }
        return instance;
    }

    synchronized boolean isInDrivingTransition()
    {
        return inDrivingTransition;
    }

    synchronized boolean isStill()
    {
        return still;
    }

    /**
     * Returns null when a job is already scheduled. The flag is claimed under the lock before
     * enqueueing, so concurrent callers cannot both enqueue. KEEP also leaves any pending
     * StillnessDetector work in place.
     */
    EnqueuedWorkRequest scheduleDeviceIdle()
    {
        synchronized (this) {
            if (scheduled) {
                CLog.i("StillnessDetector", "already scheduled");
                return null;
            }
            scheduled = true;
        }
        CLog.i("StillnessDetector", "schedule device idle");
        OneTimeWorkRequest workRequest = createIdleWork();
        Operation operation =
            WorkManager.getInstance(context).enqueueUniqueWork("StillnessDetector",
                ExistingWorkPolicy.KEEP,
                workRequest);
        return new EnqueuedWorkRequest(workRequest.getId(), operation);
    }

    protected void setNotStill(Trigger reason)
    {
        setStillState(false, reason);
    }

    protected void setStill()
    {
        if (!configuration.isFeatureDisabled()) {
            CLog.di("StillnessDetector", "IdleJob", "setStill: stillness detector disabled");
            return;
        }
        // The checks run in order, and the first match vetoes the idle report with a log. The
        // detector goes still with the IDLE trigger only when the screen is off, CmtService is
        // neither running nor in a drive, and the last activity transition was not ENTER.
        if (screenMonitor.isScreenOn()) {
            CLog.di("StillnessDetector",
                "IdleJob",
                "reported idle, but screen on");
        } else if (CmtService.isRunning()) {
            CLog.di("StillnessDetector",
                "IdleJob",
                "reported idle, but service running");
        } else if (CmtService.isInDrive()) {
            CLog.di("StillnessDetector",
                "IdleJob",
                "reported idle, but trip active");
        } else if (isInDrivingTransition()) {
            CLog.di("StillnessDetector",
                "IdleJob",
                "reported idle, but in driving transition");
        } else {
            setStillState(true, Trigger.IDLE);
        }
    }
}
