package com.talvario.gemini.types;

import com.talvario.sdk.types.AppServerResponse;

import java.util.List;

public class VehiclesResponse extends AppServerResponse {

    public List<VehicleResponse> vehicles;

    @Override
    public String toString() {
        // vehicles must be non-null here, or this throws NullPointerException.
        return "VehiclesResponse [vehicles=" + vehicles.toString() + "]";
    }
}
