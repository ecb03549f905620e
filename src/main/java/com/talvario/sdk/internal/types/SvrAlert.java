package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;
import com.talvario.sdk.tuple.Location;

/**
 * A sighting of a stolen-vehicle beacon, posted to /mobile/v3/stolen_vehicle_alert: the tag, when
 * it was seen (seconds), its beacon type and, when one came in time, where the phone was.
 */
public class SvrAlert {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("ts")
    public final long ts;
    @SerializedName("beacon_type")
    public final SvrBeaconType beaconType;
    @SerializedName("location")
    public final Location location;

    public SvrAlert(String tagMacAddress, long ts, SvrBeaconType beaconType, Location location) {
        this.tagMacAddress = tagMacAddress;
        this.ts = ts;
        this.beaconType = beaconType;
        this.location = location;
    }

    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " ts=" + ts + " beaconType=" + beaconType + " location=" + location + "]";
    }
}
