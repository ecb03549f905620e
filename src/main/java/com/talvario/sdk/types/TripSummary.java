package com.talvario.sdk.types;

import java.util.TimeZone;

/**
 * A recorded trip as the drive list shows it: where and when it started and ended, its length,
 * its state and the tag it was recorded with.
 */
public class TripSummary {
    public final String driveId;
    /** The trip's server id, -1 while the server has not seen it. */
    public final long tripId;
    public final boolean isHidden;
    public final TimeZone timeZone;
    public final DateTimePosition start;
    public final DateTimePosition end;
    /** Meters, -1 when unknown. */
    public final float distance;
    public final TripState tripState;
    public final String tagMacAddress;

    public TripSummary(String driveId, long tripId, boolean isHidden, TimeZone timeZone, DateTimePosition start,
                       DateTimePosition end, float distance, TripState tripState, String tagMacAddress) {
        this.driveId = driveId;
        this.tripId = tripId;
        this.isHidden = isHidden;
        this.timeZone = timeZone;
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.tripState = tripState;
        this.tagMacAddress = tagMacAddress;
    }

    public String getDriveId() {
        return driveId;
    }

    @Override
    public String toString() {
        return "TripSummary{driveId=" + driveId + ", state=" + tripState + ", start=" + start + ", end=" + end
                + ", distance=" + distance + ", hidden=" + isHidden + ", tag=" + tagMacAddress + "}";
    }
}
