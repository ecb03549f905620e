package com.talvario.sdk.internal.types;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The state a stolen-vehicle beacon advertises.
 */
public enum SvrBeaconType {
    @SerializedName("ACTIVE") ACTIVE,
    @SerializedName("PARKED") PARKED,
    @SerializedName("INACTIVE") INACTIVE;

    /**
     * The number a beacon type travels as in intents and work data: its ordinal.
     */
    public static int getBeaconTypeAsInt(SvrBeaconType beaconType) {
        return beaconType.ordinal();
    }

    /**
     * @return the beacon type of that number; unknown numbers give ACTIVE
     */
    public static SvrBeaconType getBeaconType(int value) {
        SvrBeaconType[] types = values();
        return value >= 0 && value < types.length ? types[value] : ACTIVE;
    }

    /**
     * The "beacon" entry the filter engine keeps of a sighting.
     *
     * @param ts seconds
     */
    public static String getJson(String mac, long ts, SvrBeaconType beaconType) {
        JsonObject json = new JsonObject();
        json.addProperty("tag_mac_address", mac);
        json.addProperty("ts", ts);
        json.addProperty("beacon_type", beaconType.name());
        return json.toString();
    }
}
