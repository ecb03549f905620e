/*
 * Holds a heap snapshot serialized as total_mb, free_mb and max_mb; the caller computes the three
 * values and they are stored unchanged.
 */
package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * The app's heap, in whole megabytes.
 */
public class MemoryUsage {
    @SerializedName("total_mb")
    public final long totalMB;
    @SerializedName("free_mb")
    public final long freeMB;
    @SerializedName("max_mb")
    public final long maxMB;

    public MemoryUsage(long totalMB, long freeMB, long maxMB) {
        this.totalMB = totalMB;
        this.freeMB = freeMB;
        this.maxMB = maxMB;
    }

    @Override
    public String toString() {
        // Text for logs only; it has no effect on the JSON.
        return "total=" + totalMB + "MB free=" + freeMB + "MB max=" + maxMB + "MB";
    }
}
