/*
 * Plain data holder for one vehicle, with public fields that nothing validates, including enum
 * values for tag product type and provisioning state and a Date for when the tag was linked;
 * toString lists every field.
 */
package com.talvario.gemini.types;

import com.talvario.gemini.types.utils.ProvisioningState;
import com.talvario.gemini.types.utils.TagProductType;

import java.util.Date;

public class VehicleResponse {
    public boolean records_own_trips;
    public TagProductType tag_product_type;
    public String nickname;
    public String registration;
    public String tag_mac_address;
    /**
     * Primitive longs default to 0 when never set, while the object fields such as nickname stay
     * null.
     */
    public long primary_driver_short_user_id;
    public ProvisioningState provisioning_state;
    /**
     * Printed through Date.toString, so the output uses the default time zone.
     */
    public Date tag_link_date;
    public long short_vehicle_id;
    public boolean tag_is_active;
    public String make;
    public String model;

    @Override
    public String toString() {
        return "VehicleResponse{" +
                "records_own_trips=" + records_own_trips +
                ", tag_product_type=" + tag_product_type +
                ", nickname=" + nickname +
                ", registration=" + registration +
                ", tag_mac_address=" + tag_mac_address +
                ", primary_driver_short_user_id=" + primary_driver_short_user_id +
                ", provisioning_state=" + provisioning_state +
                ", tag_link_date=" + tag_link_date +
                ", short_vehicle_id=" + short_vehicle_id +
                ", tag_is_active=" + tag_is_active +
                ", make=" + make +
                ", model=" + model +
                '}';
    }
}
