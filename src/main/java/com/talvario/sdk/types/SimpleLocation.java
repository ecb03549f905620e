/*
 * Holds one position as latitude, longitude and timestamp, either given directly or copied from a
 * platform Location; Gson writes it under the short keys lat, lon and ts.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * One location of a recorded drive, as written to the drive's location file.
 */
public class SimpleLocation {
    @SerializedName("lat")
    public final double latitude;
    @SerializedName("lon")
    public final double longitude;
    @SerializedName("ts")
    public final long timestamp;

    public SimpleLocation(double latitude, double longitude, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }

    /**
     * Takes the time from Location.getTime(), which is UTC milliseconds since the epoch, so
     * timestamp uses that unit when built this way.
     */
    public SimpleLocation(android.location.Location location) {
        this(location.getLatitude(), location.getLongitude(), location.getTime());
    }
}
