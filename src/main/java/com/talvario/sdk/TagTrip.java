/*
 * Holds one trip's identity (tag MAC address and trip count) plus a mutable connection count and
 * the latest location. clone copies the location as well, and matchesConnection checks a new
 * connection's trip count and address against this trip.
 */
package com.talvario.sdk;

import com.talvario.sdk.tuple.Location;

/**
 * A trip associated with a tag connection.
 */
public class TagTrip implements Cloneable {
    public final int tripCount;
    public int tagConnectionCount;
    public final String tagMacAddress;
    private Location location;

    @Override
    public TagTrip clone() {
        // The copy goes through the constructor, and the location is cloned only when set, so a
        // trip with no location yields a copy whose location is also null.
        TagTrip clone = new TagTrip(tagMacAddress, tripCount, tagConnectionCount);
        if (location != null) {
            clone.location = this.location.clone();
        }
        return clone;
    }

    Location getLocation() {
        return location;
    }

    /**
     * Sets the current location for this trip.
     */
    void setLocation(Location loc) {
        // Only the first location of a trip is logged; later calls replace it silently.
        if (location == null) {
            CLog.v(TAG, "first location for trip=" + loc);
        }
        location = loc;
    }

    /**
     * The trip count is checked before the address, and the first mismatch logs and returns false;
     * a null address argument also gives false, because String.equals(null) is false.
     */
    boolean matchesConnection(int tripCount2, String tagMacAddr2) {
        if (tripCount != tripCount2) {
            CLog.w(TAG, "New connection has mismatched trip count: " +
                    tripCount + " <> " + tripCount2);
            return false;
        }
        if (!tagMacAddress.equals(tagMacAddr2)) {
            CLog.w(TAG, "New connection has mismatched mac address: " +
                    tagMacAddr2 + " <> " + tagMacAddress);
            return false;
        }
        return true;
    }

    public TagTrip(String tagMacAddress, int tripCount, int tagConnectionCount) {
        this.tagMacAddress = tagMacAddress;
        this.tripCount = tripCount;
        this.tagConnectionCount = tagConnectionCount;
    }

    @Override
    public String toString() {
        return "[" + "tripCount=" + tripCount +
                ", tagConnectionCount=" + tagConnectionCount +
                ", tagMacAddress='" + tagMacAddress + "]";
    }

    private static final String TAG = "TagTrip";
}
