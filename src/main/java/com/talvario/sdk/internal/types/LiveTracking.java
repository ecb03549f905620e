package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * A live tracking post: where the driver, or the vehicle of a tag, is now, and the drive it is in.
 */
public class LiveTracking {
    @SerializedName("drive_id")
    public final String driveId;
    @SerializedName("location")
    public final LiveTrackingLocation location;
    @SerializedName("tag_mac_address")
    public final String tagMacAddress;
    @SerializedName("tag_connection_count")
    public final Integer tagConnectionCount;
    @SerializedName("in_drive")
    public final boolean inDrive;

    /**
     * The driver's (phone's) location.
     */
    public LiveTracking(String driveId, LiveTrackingLocation location, boolean inDrive) {
        this(driveId, location, null, null, inDrive);
    }

    /**
     * A tag's location; connectionCount -1 means not known.
     */
    public LiveTracking(String driveId, LiveTrackingLocation location, String tagMacAddress, int connectionCount, boolean inDrive) {
        this(driveId, location, tagMacAddress, Integer.valueOf(connectionCount), inDrive);
    }

    private LiveTracking(String driveId, LiveTrackingLocation location, String tagMacAddress, Integer connectionCount, boolean inDrive) {
        this.driveId = driveId;
        this.location = location;
        this.tagMacAddress = tagMacAddress;
        this.tagConnectionCount = connectionCount;
        this.inDrive = inDrive;
    }

    @Override
    public String toString() {
        return "LiveTracking{driveId=" + driveId + ", location=" + location + ", tag=" + tagMacAddress
                + ", connectionCount=" + tagConnectionCount + ", inDrive=" + inDrive + "}";
    }
}
