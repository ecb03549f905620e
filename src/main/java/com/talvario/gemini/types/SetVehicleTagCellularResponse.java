/*
 * Extends AppServerResponse with the vehicle's short id as an int and its tag MAC address; an id
 * that is never set stays 0.
 */
package com.talvario.gemini.types;

import com.talvario.sdk.types.AppServerResponse;

public class SetVehicleTagCellularResponse extends AppServerResponse {
    public int short_vehicle_id;
    public String tag_mac_address;

    @Override
    public String toString() {
        return "SetVehicleTagCellularResponse  {short_vehicle_id=" + short_vehicle_id + ", tag_mac_address=" + tag_mac_address + "]";
    }
}
