package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * The tag of one of the user's vehicles, as /mobile/v3/get_vehicles lists it: its battery and the
 * session keys it holds for this user.
 */
public class VehicleTag {
    @SerializedName("short_vehicle_id")
    public long shortVehicleId;
    @SerializedName("tag_mac_address")
    public String tagMacAddress;
    @SerializedName("battery_level")
    public int batteryLevel;
    @SerializedName("primary_session_key")
    public String primarySessionKey;
    @SerializedName("primary_session_key_hash")
    public String primarySessionKeyHash;
    @SerializedName("secondary_session_key")
    public String secondarySessionKey;
    @SerializedName("secondary_session_key_hash")
    public String secondarySessionKeyHash;

    @Override
    public String toString() {
        return "[mac=" + tagMacAddress + " shortVehicleId=" + shortVehicleId + " battery=" + batteryLevel + "]";
    }
}
