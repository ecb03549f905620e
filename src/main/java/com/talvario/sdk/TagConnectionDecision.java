/*
 * Holds one immutable verdict on connecting to a tag, with the values behind it. Every field is
 * set once in the constructor and read through getters. The SerializedName keys fix the JSON names
 * Gson writes and reads, whatever the Java fields are called. The connect-now, delay and
 * do-not-connect checks are all answered from the single status field.
 */
package com.talvario.sdk;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.internal.tag.MuleDelayReason;
import com.talvario.sdk.internal.tag.VehicleDelayReason;

/**
 * The decision about connecting to a sensed tag (TagStatusManager.shouldDelayConnection): whether
 * to connect now, later or never, the delay (-1 for never), whether it would be a mule connection,
 * and why.
 */
public class TagConnectionDecision {
    /**
     * Changing a key string changes the JSON this class writes and can no longer match JSON
     * written with the old key; renaming the Java field does not.
     */
    @SerializedName("delay_ms")
    private final long delayMs;
    @SerializedName("status")
    private final DelayStatus status;
    @SerializedName("mule")
    private final boolean mule;
    @SerializedName("time_since_first_seen_ms")
    private final long timeSinceFirstSeenMs;
    @SerializedName("last_seen_time")
    private final long lastSeenTime;
    @SerializedName("vehicle_reason")
    private final VehicleDelayReason vehicleReason;
    @SerializedName("mule_reason")
    private final MuleDelayReason muleReason;

    public TagConnectionDecision(long delayMs, DelayStatus status, boolean mule, long timeSinceFirstSeenMs,
                                 long lastSeenTime, VehicleDelayReason vehicleReason, MuleDelayReason muleReason) {
        this.delayMs = delayMs;
        this.status = status;
        this.mule = mule;
        this.timeSinceFirstSeenMs = timeSinceFirstSeenMs;
        this.lastSeenTime = lastSeenTime;
        this.vehicleReason = vehicleReason;
        this.muleReason = muleReason;
    }

    /**
     * Each of the three checks compares status with one constant, so at most one is true. All
     * three are false when status is null.
     */
    public boolean shouldConnectNow() {
        return status == DelayStatus.CONNECT_NOW;
    }

    public boolean shouldDelayConnection() {
        return status == DelayStatus.DELAY_CONNECTION;
    }

    public boolean shouldNotConnect() {
        return status == DelayStatus.DO_NOT_CONNECT;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public boolean isMule() {
        return mule;
    }

    public DelayStatus getStatus() {
        return status;
    }

    public VehicleDelayReason getVehicleReason() {
        return vehicleReason;
    }

    public MuleDelayReason getMuleReason() {
        return muleReason;
    }

    public long getTimeSinceFirstSeenMs() {
        return timeSinceFirstSeenMs;
    }

    @Override
    public String toString() {
        // Log form with the status, the delay and the two reasons; the mule flag and the two times
        // are left out.
        return "[" + status + " delay=" + delayMs + " vehicle=" + vehicleReason + " mule=" + muleReason + "]";
    }
}
