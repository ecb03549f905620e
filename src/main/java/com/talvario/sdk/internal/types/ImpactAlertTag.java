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

    public ImpactAlertTag(String tagMacAddress, int tagTripNumber, int tagConnectionCount, TagImpactData impact, Double lat, Double lon) {
        super("tag", impact.getTimestamp(), lat, lon);
        this.tagMacAddress = tagMacAddress;
        this.tagTripNumber = tagTripNumber;
        this.tagConnectionCount = tagConnectionCount;
        this.impactCount = impact.getCount();
    }
}
