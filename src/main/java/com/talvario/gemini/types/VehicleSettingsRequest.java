/*
 * Carries a vehicle's short id with outward and inward camera settings, in public mutable fields
 * set by the constructor.
 */
package com.talvario.gemini.types;

public class VehicleSettingsRequest {
    /**
     * A boxed Long, so the id can be null, unlike VehicleResponse's primitive long; toString then
     * prints null.
     */
    public Long short_vehicle_id;
    public String outward_camera_setting;
    public String inward_camera_setting;

    public VehicleSettingsRequest(Long short_vehicle_id, String outward_camera_setting, String inward_camera_setting) {
        this.short_vehicle_id = short_vehicle_id;
        this.outward_camera_setting = outward_camera_setting;
        this.inward_camera_setting = inward_camera_setting;
    }

    @Override
    public String toString() {
        return "VehicleSettingsRequest{" +
                "short_vehicle_id=" + short_vehicle_id +
                ", outward_camera_setting=" + outward_camera_setting +
                ", inward_camera_setting=" + inward_camera_setting +
                '}';
    }
}
