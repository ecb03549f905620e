package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * What started or stopped a trip. The code is what the drive database keeps (is_manual_start).
 */
public enum DriveStartStopMethod {
    @SerializedName("automatic") AUTOMATIC(0),
    @SerializedName("manual") MANUAL(1),
    @SerializedName("tag") TAG(2);

    private final int code;

    DriveStartStopMethod(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the method with this code; an unknown code is AUTOMATIC
     */
    public static DriveStartStopMethod getDriveStartStopMethod(int code) {
        for (DriveStartStopMethod m : values()) {
            if (m.code == code) {
                return m;
            }
        }
        return AUTOMATIC;
    }
}
