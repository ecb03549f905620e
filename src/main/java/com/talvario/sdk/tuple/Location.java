/*
 * Copies a platform location fix into a plain value whose JSON names come from SerializedName. The
 * coordinate-only constructor leaves the provider null and the default values in place, and the
 * fix constructor then overwrites each field from the platform object. Only the constructors set
 * fields, and clone copies them.
 */
package com.talvario.sdk.tuple;

import android.location.LocationManager;

import com.google.gson.annotations.SerializedName;

/**
 * A location fix as the SDK keeps and uploads it. Values the fix did not carry are -1 (speed,
 * heading, accuracy) or 0 (altitude, time).
 */
public class Location implements Cloneable {

    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName("alt")
    private double altitude;
    @SerializedName("speed")
    private float speed = -1;
    @SerializedName("heading")
    private float heading = -1;
    @SerializedName("hacc")
    private float horizontalAccuracy = -1;
    @SerializedName("ts")
    private long timestamp;
    @SerializedName("provider")
    private String provider;

    public Location(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Each reading is taken only when its has flag is set, because the platform getter otherwise
     * returns 0, which would look like a real zero; a fix without a bearing thus gets a heading of
     * -1, not 0.
     */
    public Location(android.location.Location location) {
        this(location.getLatitude(), location.getLongitude());
        altitude = location.hasAltitude() ? location.getAltitude() : 0;
        speed = location.hasSpeed() ? location.getSpeed() : -1;
        heading = location.hasBearing() ? location.getBearing() : -1;
        horizontalAccuracy = location.hasAccuracy() ? location.getAccuracy() : -1;
        // The platform's fix time is in UTC milliseconds since the epoch, and marks the moment of
        // the fix rather than of this copy.
        timestamp = location.getTime();
        provider = location.getProvider();
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * @return metres per second, or -1
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * @return degrees clockwise from north, or -1
     */
    public float getHeading() {
        return heading;
    }

    /**
     * @return metres, or -1
     */
    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * @return whether the fix came from the GPS provider
     */
    public boolean isGPS() {
        // A null provider gives false, since equals is called on the non-null constant.
        return LocationManager.GPS_PROVIDER.equals(provider);
    }

    @Override
    public Location clone() {
        try {
            // The shallow copy shares nothing mutable, because every field is a primitive or an
            // immutable String.
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "[lat=" + lat + " lon=" + lon + " speed=" + speed + " hacc=" + horizontalAccuracy + " provider=" + provider + "]";
    }
}
