/*
 * Caches a fleet user's recording schedule, computed from the JSON stored under
 * RECORDING_SCHEDULE_JSON: whether the user is in standby and when the current period ends. It is
 * computed on first read and recomputed by refreshSchedule, which on a change re-arms an
 * end-of-period alarm, broadcasts the new schedule locally and wakes AutoStartReceiver once the
 * user is not off duty. Schedule state is touched only inside methods synchronized on the
 * singleton.
 */
package com.talvario.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;

import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.types.FleetSchedule;
import com.talvario.sdk.types.RecordingSchedule;
import com.talvario.sdk.util.GsonHelper;
import com.talvario.sdk.util.Sp;
import com.google.gson.reflect.TypeToken;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Handles:
 * <ul>
 *      <li>Whether a fleet user is in standby (off duty)</li>
 *      <li>Computing the current fleet recording schedule and setting an alarm for the end of the period</li>
 * </ul>
 */
@Deprecated
public class FleetScheduleManager {

    private static FleetScheduleManager instance;
    private final Context context;
    private final AlarmManager alarmManager;
    private final Configuration configuration;
    /**
     * Null either before anything is computed or when no readable schedule is stored;
     * scheduleLoaded tells these apart.
     */
    private FleetSchedule schedule;
    private boolean scheduleLoaded = false;

    FleetScheduleManager(Context context) {
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            CLog.e("FleetScheduleManager", "Alarm manager does not exist");
        }
        configuration = AppConfiguration.getConfiguration(context);
    }

    private PendingIntent createScheduleEndIntent() {
        Intent intent = new Intent(context, FleetScheduleReceiver.class);
        intent.setAction("com.talvario.fleet.action.ACTION_RECORDING_SCHEDULE_PERIOD_ENDED");
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent; from API S a mutability
        // flag must be given explicitly.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
        // A fixed request code 0 and a fixed action make each call match the same PendingIntent,
        // so cancel removes an alarm set by an earlier call.
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private void ensureScheduleLoaded() {
        if (!scheduleLoaded) {
            schedule = computeScheduleAt(Clock.now());
            scheduleLoaded = true;
        }
    }

    private void scheduleAlarm() {
        PendingIntent intent = createScheduleEndIntent();
        // Cancelling first leaves at most one end-of-period alarm pending; a schedule with no end
        // time gets none.
        alarmManager.cancel(intent);
        CLog.d("FleetScheduleManager", "setAlarm " + schedule);
        if (schedule != null && schedule.endTime != null) {
            // The alarm fires 5 s after endTime: an end 60,000 ms from now gives wakeup 65,000,
            // while an end 10 s in the past gives -5,000 and no alarm.
            long wakeup = schedule.endTime.getTime() - Clock.now() + 5000;
            if (wakeup < 0) {
                CLog.w("FleetScheduleManager", "Cannot set alarm in the past " + wakeup);
                return;
            }
            // Converts the wall-clock delay to the elapsed-realtime base, so wall-clock changes do
            // not move the alarm. ELAPSED_REALTIME_WAKEUP wakes a sleeping device.
            long trigger = SystemClock.elapsedRealtime() + wakeup;
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, intent);
        }
    }

    public synchronized static FleetScheduleManager get(Context context) {
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            instance = new FleetScheduleManager(context);
        }
        return instance;
    }

    synchronized void clearSchedule() {
        schedule = null;
        scheduleLoaded = false;
        PendingIntent intent = createScheduleEndIntent();
        alarmManager.cancel(intent);
    }

    synchronized void deregisterDevice() {
        CLog.d("FleetScheduleManager", "deregisterDevice");
        clearSchedule();
    }

    /**
     * Compute the schedule at the given time from the stored recording schedule.
     *
     * @return the schedule, or null if there is no stored schedule or it cannot be read
     */
    private FleetSchedule computeScheduleAt(long tsMs) {
        String json = Sp.get().getString("RECORDING_SCHEDULE_JSON", null);
        if (json == null) {
            CLog.d("FleetScheduleManager", "no recording schedule");
            return null;
        }

        try {
            RecordingSchedule recordingSchedule = GsonHelper.getGson().fromJson(json, new TypeToken<RecordingSchedule>(){}.getType());
            Date date0 = new Date(tsMs);
            // The first entry in list order that contains or lies after the time decides: with
            // standby 10:00–12:00, 11:00 gives standby until 12:00 and 09:00 gives on duty until
            // 10:00. A time exactly at a start or end matches neither test and moves on; past
            // every entry the result is on duty with no end.
            for (RecordingSchedule.StandbyTime st : recordingSchedule.standbyTime) {
                if (date0.after(st.start) && date0.before(st.end)) {
                    return new FleetSchedule(true, st.end);
                } else if (date0.before(st.start)) {
                    return new FleetSchedule(false, st.start);
                }
            }
            return new FleetSchedule(false, null);
        } catch (Exception e) {
            // Malformed JSON or a missing standbyTime list throws inside the try and yields null,
            // the same as no stored schedule.
            CLog.e("FleetScheduleManager", "getCurrentSchedule", e);
            return null;
        }
    }

    /******** WORKER ***********/

    void cancelScheduleWork() {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag("FleetScheduleManager");
    }

    void enqueueScheduleWork() {
        // Runs every 3 hours and only while a network connection is available.
        PeriodicWorkRequest downloadSchedule = new PeriodicWorkRequest.Builder(FleetScheduleWorker.class, 3, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .addTag("FleetScheduleManager")
                .build();

        WorkManager workManager = WorkManager.getInstance(context);
        // REPLACE under one unique name keeps a single periodic request; enqueuing again swaps in
        // this one.
        workManager.enqueueUniquePeriodicWork("FleetScheduleManager",
                ExistingPeriodicWorkPolicy.REPLACE, downloadSchedule);
    }

    /**
     * Get the current fleet schedule, or null if none.
     * @return the current schedule, or null if not a fleet user or there is no schedule
     */
    public synchronized FleetSchedule getSchedule() {
        if (!configuration.isFleetUser()) return null;
        ensureScheduleLoaded();
        return schedule;
    }

    synchronized void refreshSchedule() {
        FleetSchedule old = schedule;
        schedule = computeScheduleAt(Clock.now());
        CLog.d("FleetScheduleManager", "Checking for schedule change, previous="+old+" current="+schedule);
        // A change is null to non-null, or an old schedule not equal to the new one, which by the
        // equals contract covers non-null to null; null to null counts as unchanged.
        if ((old == null && schedule != null) ||
                (old != null && !old.equals(schedule))) {
            CLog.d("FleetScheduleManager", "Schedule change");
            scheduleAlarm();
            LocalBroadcastManager.getInstance(context).sendBroadcast(FleetSchedule.toIntent(schedule));

            // wake the service when standby has ended
            if (!isOffDuty()) {
                CLog.i("FleetScheduleManager", "waking Service because standby ended");
                Intent intent = new Intent(context, AutoStartReceiver.class);
                intent.setAction("com.talvario.fleet.action.ACTION_RECORDING_SCHEDULE_PERIOD_ENDED");
                context.sendBroadcast(intent);
            }
        } else {
            CLog.d("FleetScheduleManager", "Current schedule did not change");
        }
    }

    @Deprecated
    public synchronized boolean isOffDuty() {
        // Non-fleet users count as off duty; a fleet user with no readable schedule counts as on
        // duty.
        if (!configuration.isFleetUser()) {
            return true;
        }
        ensureScheduleLoaded();
        if (schedule == null) return false;
        return schedule.inStandby;
    }
}
