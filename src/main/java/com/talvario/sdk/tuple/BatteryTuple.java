package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;

/**
 * The battery's charge (percent, -1 when unknown) and whether it is charging, at a time.
 */
public class BatteryTuple {
    @SerializedName("level")
    public final int level;
    @SerializedName("charging")
    public final boolean charging;
    @SerializedName("ts")
    public final long timestamp;

    public BatteryTuple(int level, boolean charging, long timestamp) {
        this.level = level;
        this.charging = charging;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "BatteryTuple{level=" + level + ", charging=" + charging + ", ts=" + timestamp + "}";
    }
}
