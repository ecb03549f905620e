package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * An impact alert packet of the tag (ImpactUtil.parseImpact): which impact of the tag it is, where
 * its data starts in the trip log (relative to the start of the last trip), the peak acceleration
 * and the tag's time of the impact.
 */
public class TagImpactData {
    @SerializedName("impact_count")
    private final int count;
    @SerializedName("log_offset")
    private final long logOffset;
    @SerializedName("peak_milli_g")
    private final int peakMilliG;
    @SerializedName("tag_time")
    private final long tagTimeSeconds;

    public TagImpactData(int count, long logOffset, int peakMilliG, long tagTimeSeconds) {
        this.count = count;
        this.logOffset = logOffset;
        this.peakMilliG = peakMilliG;
        this.tagTimeSeconds = tagTimeSeconds;
    }

    public int getCount() {
        return count;
    }

    public long getLogOffset() {
        return logOffset;
    }

    public int getPeakMilliG() {
        return peakMilliG;
    }

    public long getTagTimeSeconds() {
        return tagTimeSeconds;
    }

    @Override
    public String toString() {
        return "[impactCount=" + count + " logOffset=" + logOffset + " peakMilliG=" + peakMilliG + "]";
    }
}
