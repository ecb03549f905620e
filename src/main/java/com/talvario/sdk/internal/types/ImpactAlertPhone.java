/*
 * Turns a filter-engine phone impact into an alert: the impact's time, event type and drive id are
 * copied, and the caller supplies the position.
 */
package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * An impact the phone detected.
 */
public class ImpactAlertPhone extends ImpactAlert {
    @SerializedName("event_type")
    public final String eventType;
    @SerializedName("drive_id")
    public final String driveId;

    public ImpactAlertPhone(PhoneImpactData impact, Double lat, Double lon) {
        super("phone", impact.timestamp, lat, lon);
        this.eventType = impact.eventType;
        this.driveId = impact.driveId;
    }
}
