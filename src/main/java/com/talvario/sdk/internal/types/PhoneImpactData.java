package com.talvario.sdk.internal.types;

/**
 * An impact the filter engine detected on the phone: its event type, when, and the drive it
 * happened in (null outside a drive).
 */
public class PhoneImpactData {
    public final String eventType;
    public final long timestamp;
    public final String driveId;

    public PhoneImpactData(String eventType, long timestamp, String driveId) {
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.driveId = driveId;
    }

    @Override
    public String toString() {
        return "PhoneImpactData{eventType=" + eventType + ", ts=" + timestamp + ", driveId=" + driveId + "}";
    }
}
