package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The last location the server knows for each of the account's tagged vehicles, as posted.
 */
public class VehicleLocations extends AppServerResponse {

    @SerializedName("locations")
    public List<Map<String, Object>> locations;
}
