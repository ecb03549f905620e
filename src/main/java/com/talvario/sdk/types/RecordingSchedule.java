package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A fleet driver's recording schedule from get_drive_recording_schedule: the periods in which the
 * driver is in standby (off duty) and trips are not recorded.
 */
public class RecordingSchedule {
    @SerializedName("standby_time")
    public List<StandbyTime> standbyTime;

    public static class StandbyTime {
        @SerializedName("start")
        public Date start;
        @SerializedName("end")
        public Date end;

        @Override
        public String toString() {
            return "[" + start + " - " + end + "]";
        }
    }

    @Override
    public String toString() {
        return "RecordingSchedule" + standbyTime;
    }
}
