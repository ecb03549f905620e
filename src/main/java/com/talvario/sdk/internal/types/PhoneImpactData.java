package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * An impact the phone's own sensors detected: when (wall clock) and its peak acceleration.
 */
public class PhoneImpactData {
    @SerializedName("ts")
    public final long timestamp;
    @SerializedName("peak_milli_g")
    public final int peakMilliG;

    public PhoneImpactData(long timestamp, int peakMilliG) {
        this.timestamp = timestamp;
        this.peakMilliG = peakMilliG;
    }

    @Override
    public String toString() {
        return "[ts=" + timestamp + " peakMilliG=" + peakMilliG + "]";
    }
}
