/*
 * Gson fills the list from the vehicles key; when the key is absent it stays null, which toString
 * prints as null.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The vehicles of the user's account.
 */
public class Vehicles extends AppServerResponse {

    @SerializedName("vehicles")
    public List<Vehicle> vehicles;

    @Override
    public String toString() {
        return "Vehicles{vehicles=" + vehicles + "}";
    }
}
