/*
 * Builds the register-connection body from a TagStatus read off the tag: counters, firmware,
 * battery and device type are copied as numbers, and the raw status block and challenge are
 * Base64-encoded so they travel as JSON strings.
 */
package com.talvario.sdk.internal.types;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * Registers a connection to a tag with the server (/mobile/v3/register_tag_connection): what the
 * tag's status block said, the raw block, and the tag's current challenge, against which the server
 * signs instructions for this connection.
 */
public class TagConnectionRequest {
    /**
     * Private with a getter; Gson still serializes it under the annotated name.
     */
    @SerializedName("tag_mac_address")
    private final String tagMacAddress;
    @SerializedName("trip_count")
    public final int tripCount;
    @SerializedName("connection_count")
    public final int connectionCount;
    @SerializedName("firmware_version")
    public final int firmwareVersion;
    @SerializedName("battery_level")
    public final int batteryLevel;
    @SerializedName("lpwan_device_type")
    public final int lpwanDeviceType;
    @SerializedName("status_block")
    public final String statusBlock;
    @SerializedName("challenge")
    public final String challenge;

    public TagConnectionRequest(TagStatus status, byte[] challenge) {
        this.tagMacAddress = status.getTagMacAddress();
        this.tripCount = status.getTripCount();
        this.connectionCount = status.getCountConnections();
        this.firmwareVersion = status.getCurrentFirmwareVersion();
        this.batteryLevel = status.getBatteryLevel();
        this.lpwanDeviceType = status.getLpwanDeviceType();
        // NO_WRAP leaves out the line breaks the default flag would insert every 76 characters.
        this.statusBlock = Base64.encodeToString(status.getStatusBlock(), Base64.NO_WRAP);
        // A null challenge stays null rather than becoming an empty string.
        this.challenge = challenge == null ? null : Base64.encodeToString(challenge, Base64.NO_WRAP);
    }

    public String getTagMacAddress() {
        return tagMacAddress;
    }

    @Override
    public String toString() {
        // Logs only whether a challenge is present, never its value or the status block.
        return "[mac=" + tagMacAddress + " tripCount=" + tripCount + " connectionCount=" + connectionCount
                + " challenge=" + (challenge != null) + "]";
    }
}
