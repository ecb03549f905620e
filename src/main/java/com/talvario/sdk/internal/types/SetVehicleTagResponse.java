/*
 * Server reply to a vehicle-tag change: the common AppServerResponse fields plus the vehicle list
 * Gson fills from "vehicles".
 */
package com.talvario.sdk.internal.types;

import com.talvario.sdk.types.AppServerResponse;
import com.talvario.sdk.types.Vehicle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's vehicles after the link changed.
 */
public class SetVehicleTagResponse extends AppServerResponse {

    @SerializedName("vehicles")
    public List<Vehicle> vehicles;
}
