package com.talvario.sdk.types;

/**
 * Kind of vehicle; stored in the vehicle database as its code.
 */
public enum VehicleType {
    CAR(0);

    private final int code;

    VehicleType(int code) {
        this.code = code;
    }

    /**
     * @return the stored code of the type, or -1 for null
     */
    public static int getVehicleTypeCode(VehicleType type) {
        return type == null ? -1 : type.code;
    }

    /**
     * @return the type stored under this code, or null for an unknown code
     */
    public static VehicleType getVehicleType(int code) {
        for (VehicleType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
