package com.talvario.sdk.types;

import android.content.Intent;

import java.util.Date;
import java.util.Objects;

/**
 * Where a fleet driver is in the recording schedule: in standby (off duty) or on duty, and until
 * when (null: no end).
 */
public class FleetSchedule {
    public static final String ACTION_RECORDING_SCHEDULE_CHANGED = "com.talvario.fleet.action.ACTION_RECORDING_SCHEDULE_CHANGED";
    public static final String EXTRA_IN_STANDBY = "com.talvario.fleet.extra.EXTRA_IN_STANDBY";
    public static final String EXTRA_PERIOD_END_MILLIS = "com.talvario.fleet.extra.EXTRA_PERIOD_END_MILLIS";

    public final boolean inStandby;
    public final Date endTime;

    public FleetSchedule(boolean inStandby, Date endTime) {
        this.inStandby = inStandby;
        this.endTime = endTime;
    }

    /**
     * The broadcast announcing a schedule change. No schedule is announced as on duty without end;
     * an end that is not known is -1.
     */
    public static Intent toIntent(FleetSchedule schedule) {
        Intent intent = new Intent(ACTION_RECORDING_SCHEDULE_CHANGED);
        intent.putExtra(EXTRA_IN_STANDBY, schedule != null && schedule.inStandby);
        intent.putExtra(EXTRA_PERIOD_END_MILLIS, schedule == null || schedule.endTime == null ? -1L : schedule.endTime.getTime());
        return intent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FleetSchedule)) return false;
        FleetSchedule that = (FleetSchedule) o;
        return inStandby == that.inStandby && Objects.equals(endTime, that.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(inStandby, endTime);
    }

    @Override
    public String toString() {
        return "FleetSchedule{inStandby=" + inStandby + ", until=" + endTime + "}";
    }
}
