/*
 * Immutable snapshot of one local day's mule totals. TagMuleManagerImpl fills it from its stored
 * state, so day is a yyyy-MM-dd date, and bytes and connections start again at zero on a new date.
 */
package com.talvario.sdk.internal.tag;

import com.google.gson.annotations.SerializedName;

/**
 * What the mule connections of one day (the phone's local date) carried.
 */
public class MuleDailyTotals {
    @SerializedName("day")
    public final String day;
    @SerializedName("bytes")
    public final long bytes;
    @SerializedName("connections")
    public final int connections;

    public MuleDailyTotals(String day, long bytes, int connections) {
        this.day = day;
        this.bytes = bytes;
        this.connections = connections;
    }

    @Override
    public String toString() {
        return "[day=" + day + " bytes=" + bytes + " connections=" + connections + "]";
    }
}
