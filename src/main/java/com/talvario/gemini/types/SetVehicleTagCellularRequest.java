/*
 * Carries three strings, the tag MAC address, the activation code and the short vehicle id, in
 * public fields that the constructor sets and that stay writable afterwards.
 */
package com.talvario.gemini.types;

public class SetVehicleTagCellularRequest {
    public String tag_mac_address;
    public String activation_code;
    /**
     * Held as a String here, while SetVehicleTagCellularResponse holds it as an int.
     */
    public String short_vehicle_id;

    public SetVehicleTagCellularRequest(String tag_mac_address, String activation_code, String short_vehicle_id) {
        this.tag_mac_address = tag_mac_address;
        this.activation_code = activation_code;
        this.short_vehicle_id = short_vehicle_id;
    }

    @Override
    public String toString() {
        return "SetVehicleTagCellularRequestBody {" +
                "tag_mac_address='" + tag_mac_address + '\'' +
                ", activation_code='" + activation_code + '\'' +
                ", short_vehicle_id='" + short_vehicle_id + '\'' +
                "}";
    }
}
