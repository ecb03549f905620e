package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * An impact alert posted to impact_alert. The ticks (filter engine history around the impact,
 * already JSON) are appended to the body by the task, not serialized with it.
 */
public abstract class ImpactAlert {
    @SerializedName("source")
    public final String source;
    @SerializedName("ts")
    public final long timestamp;
    @SerializedName("lat")
    public final Double lat;
    @SerializedName("lon")
    public final Double lon;

    public transient String ticks;

    ImpactAlert(String source, long timestamp, Double lat, Double lon) {
        this.source = source;
        this.timestamp = timestamp;
        this.lat = lat;
        this.lon = lon;
    }
}
