package com.talvario.sdk.internal.types;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * The position a live tracking post reports. Without location logging only the position and
 * time are sent.
 */
public class LiveTrackingLocation {
    @SerializedName("lat")
    public final double lat;
    @SerializedName("lon")
    public final double lon;
    @SerializedName("ts")
    public final long timestamp;
    @SerializedName("horizontal_accuracy")
    public final Float horizontalAccuracy;
    @SerializedName("speed")
    public final Float speed;
    @SerializedName("heading")
    public final Float heading;

    /**
     * The stored end of a drive.
     */
    public LiveTrackingLocation(float lat, float lon, long timestamp, boolean locationLogging) {
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;
        this.horizontalAccuracy = null;
        this.speed = null;
        this.heading = null;
    }

    /**
     * A fix; its accuracy, speed and heading go along only with location logging on.
     */
    public LiveTrackingLocation(Location location, boolean locationLogging) {
        this.lat = location.getLatitude();
        this.lon = location.getLongitude();
        this.timestamp = location.getTime();
        this.horizontalAccuracy = locationLogging && location.hasAccuracy() ? location.getAccuracy() : null;
        this.speed = locationLogging && location.hasSpeed() ? location.getSpeed() : null;
        this.heading = locationLogging && location.hasBearing() ? location.getBearing() : null;
    }

    /**
     * The position of a tuple location.
     */
    public LiveTrackingLocation(com.talvario.sdk.tuple.Location location, boolean locationLogging) {
        this.lat = location.getLat();
        this.lon = location.getLon();
        this.timestamp = location.getTimestamp();
        this.horizontalAccuracy = locationLogging ? location.getHorizontalAccuracy() : null;
        this.speed = locationLogging ? location.getSpeed() : null;
        this.heading = locationLogging ? location.getHeading() : null;
    }

    @Override
    public String toString() {
        return "[" + lat + "," + lon + " ts=" + timestamp + "]";
    }
}
