/*
 * Holds a fence's name and coordinates as final fields set only in the constructor.
 */
package com.talvario.sdk.cms.types;

/**
 * A named geofence centre.
 */
public class LatLngFence {
    public final String name;
    public final double lat;
    public final double lon;

    public LatLngFence(String name, double lat, double lon) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
    }
}
