/*
 * Immutable record of one tag, written and read by Gson under snake_case keys. TagStatusSummary
 * can be built from it and keeps every field except the company id and the last-connected time.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * What the SDK knows of a tag it has seen: its company, battery, firmware and counters as last
 * connected, and when that was (0 when never).
 */
public class TagSummary {
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    /**
     * Stored as a Java short, so it holds values only from -32768 to 32767.
     */
    @SerializedName("tag_company_id")
    public final short companyId;
    @SerializedName("battery_level")
    public final int batteryLevel;
    @SerializedName("firmware_version")
    public final int firmwareVersion;
    @SerializedName("trip_count")
    public final int tripCount;
    @SerializedName("connection_count")
    public final int connectionCount;
    @SerializedName("last_connected")
    public final long lastConnectedMillis;

    /**
     * Takes every field by position, including four ints in a row: battery, firmware, trip count
     * and connection count. A swapped argument therefore still compiles, so keep the order.
     */
    public TagSummary(String tagMacAddress, short companyId, int batteryLevel, int firmwareVersion,
                      int tripCount, int connectionCount, long lastConnectedMillis) {
        this.tagMacAddress = tagMacAddress;
        this.companyId = companyId;
        this.batteryLevel = batteryLevel;
        this.firmwareVersion = firmwareVersion;
        this.tripCount = tripCount;
        this.connectionCount = connectionCount;
        this.lastConnectedMillis = lastConnectedMillis;
    }

    /**
     * Leaves the trip and connection counts out of the text.
     */
    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " companyId=" + companyId + " battery=" + batteryLevel
                + " fw=" + firmwareVersion + " lastConnected=" + lastConnectedMillis + "]";
    }
}
