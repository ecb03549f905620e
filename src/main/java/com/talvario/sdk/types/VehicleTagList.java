package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tags of the user's vehicles (/mobile/v3/get_vehicles).
 */
public class VehicleTagList {
    @SerializedName("vehicles")
    public List<VehicleTag> vehicles;

    @Override
    public String toString() {
        return String.valueOf(vehicles);
    }
}
