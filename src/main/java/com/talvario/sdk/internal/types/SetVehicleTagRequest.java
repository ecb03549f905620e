/*
 * Carries the three fields of a vehicle-tag link request under their snake_case names; toString
 * leaves out the activation code, so printing the request does not show it.
 */
package com.talvario.sdk.internal.types;

import com.google.gson.annotations.SerializedName;

/**
 * Links a vehicle to a tag, or unlinks it when the tag is null.
 */
public class SetVehicleTagRequest {

    @SerializedName("short_vehicle_id")
    public final long shortVehicleId;

    @SerializedName("tag_mac_address")
    public final String tagMacAddress;

    @SerializedName("activation_code")
    public final String activationCode;

    /**
     * Nothing is checked here; each value, including a null tag or code, goes into the request as
     * given.
     */
    public SetVehicleTagRequest(long shortVehicleId, String tagMacAddress, String activationCode) {
        this.shortVehicleId = shortVehicleId;
        this.tagMacAddress = tagMacAddress;
        this.activationCode = activationCode;
    }

    @Override
    public String toString() {
        return "SetVehicleTagRequest{shortVehicleId=" + shortVehicleId + ", tagMacAddress=" + tagMacAddress + "}";
    }
}
