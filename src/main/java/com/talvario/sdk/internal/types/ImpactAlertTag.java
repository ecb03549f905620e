/*
 * Builds a tag's impact alert: the tag identity and trip counters come from the caller, the impact
 * count and peak force from the TagImpactData, and the source is fixed to "tag".
 */
package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * An impact a tag reported, with its tag trip.
 */
public class ImpactAlertTag extends ImpactAlert {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("tag_trip_number")
    public final int tagTripNumber;
    @SerializedName("tag_connection_count")
    public final int tagConnectionCount;
    @SerializedName("impact_count")
    public final int impactCount;
    @SerializedName("peak_milli_g")
    public final int peakMilliG;

    /**
     * The timestamp is passed in rather than read from impact, so the caller picks which time the
     * alert carries.
     */
    public ImpactAlertTag(String tagMacAddress, int tagTripNumber, int tagConnectionCount, TagImpactData impact, long timestamp,
                          Double lat, Double lon) {
        super("tag", timestamp, lat, lon);
        this.tagMacAddress = tagMacAddress;
        this.tagTripNumber = tagTripNumber;
        this.tagConnectionCount = tagConnectionCount;
        this.impactCount = impact.getCount();
        this.peakMilliG = impact.getPeakMilliG();
    }
}
