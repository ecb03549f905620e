package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * A stolen-vehicle alert: the tag that reported it, when, and where the phone was.
 */
public class SvrAlert {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("ts")
    public final long timestamp;
    @SerializedName("lat")
    public final Double lat;
    @SerializedName("lon")
    public final Double lon;

    public SvrAlert(String tagMacAddress, long timestamp, Double lat, Double lon) {
        this.tagMacAddress = tagMacAddress;
        this.timestamp = timestamp;
        this.lat = lat;
        this.lon = lon;
    }
}
