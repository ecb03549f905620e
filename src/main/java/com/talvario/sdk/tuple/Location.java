package com.talvario.sdk.tuple;

import com.google.gson.annotations.SerializedName;

/**
 * A position with the speed, heading and accuracy of the fix it came from (0 when unknown).
 */
public class Location implements Cloneable {
    @SerializedName("lat")
    private final double lat;
    @SerializedName("lon")
    private final double lon;
    @SerializedName("ts")
    private final long timestamp;
    @SerializedName("speed")
    private final float speed;
    @SerializedName("heading")
    private final float heading;
    @SerializedName("horizontal_accuracy")
    private final float horizontalAccuracy;

    public Location(double lat, double lon) {
        this(lat, lon, System.currentTimeMillis(), 0f, 0f, 0f);
    }

    public Location(android.location.Location location) {
        this(location.getLatitude(), location.getLongitude(), location.getTime(),
                location.hasSpeed() ? location.getSpeed() : 0f,
                location.hasBearing() ? location.getBearing() : 0f,
                location.hasAccuracy() ? location.getAccuracy() : 0f);
    }

    public Location(double lat, double lon, long timestamp, float speed, float heading, float horizontalAccuracy) {
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;
        this.speed = speed;
        this.heading = heading;
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getSpeed() {
        return speed;
    }

    public float getHeading() {
        return heading;
    }

    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "[" + lat + "," + lon + " ts=" + timestamp + " speed=" + speed + " heading=" + heading
                + " acc=" + horizontalAccuracy + "]";
    }
}
