package com.talvario.gemini.types;

import com.talvario.sdk.types.AppServerResponse;

import java.util.List;

public class VehiclesResponse extends AppServerResponse {

    public List<VehicleResponse> vehicles;

    @Override
    public String toString() {
        // vehicles may be null here, in which case it is shown as null.
        return "VehiclesResponse [vehicles=" + vehicles + "]";
    }
}
