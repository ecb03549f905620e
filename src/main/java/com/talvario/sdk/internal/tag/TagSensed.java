package com.talvario.sdk.internal.tag;

/**
 * A tag a scan saw: its MAC address (lower case), signal strength, the company id its beacon
 * carries (0 when none) and how it stands to the trip being recorded.
 */
public class TagSensed {
    private final String tagMacAddress;
    private final int rssi;
    private final short companyId;
    private final TagSensedTripStatus status;

    public TagSensed(String tagMacAddress, int rssi, short companyId, TagSensedTripStatus status) {
        this.tagMacAddress = tagMacAddress;
        this.rssi = rssi;
        this.companyId = companyId;
        this.status = status;
    }

    public String getTagMacAddress() {
        return tagMacAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public short getCompanyId() {
        return companyId;
    }

    public TagSensedTripStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " rssi=" + rssi + " companyId=" + companyId + " status=" + status + "]";
    }
}
