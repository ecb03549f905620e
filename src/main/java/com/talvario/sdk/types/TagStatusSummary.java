/*
 * Copies five values of a tag into one immutable shape: its address, trip count, connection count,
 * battery and firmware. It takes them from either the internal TagStatus or a TagSummary, so
 * callers read the same fields whichever source they had.
 */
package com.talvario.sdk.types;

import com.talvario.sdk.internal.types.TagStatus;

/**
 * The connected tag, as far as the app needs it.
 */
public class TagStatusSummary {
    public final String tagMacAddress;
    public final int tripCount;
    public final int connectionCount;
    public final int batteryLevel;
    public final int firmwareVersion;

    public TagStatusSummary(TagStatus status) {
        this.tagMacAddress = status.getTagMacAddress();
        this.tripCount = status.getTripCount();
        this.connectionCount = status.getCountConnections();
        this.batteryLevel = status.getBatteryLevel();
        this.firmwareVersion = status.getCurrentFirmwareVersion();
    }

    /**
     * Drops the summary's companyId and lastConnectedMillis, because this type has no field for
     * them.
     */
    public TagStatusSummary(TagSummary summary) {
        this.tagMacAddress = summary.tagMacAddress;
        this.tripCount = summary.tripCount;
        this.connectionCount = summary.connectionCount;
        this.batteryLevel = summary.batteryLevel;
        this.firmwareVersion = summary.firmwareVersion;
    }

    /**
     * Leaves battery level and firmware version out of the text.
     */
    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " tripCount=" + tripCount + " connections=" + connectionCount + "]";
    }
}
