/*
 * Gson writes this object as a body holding only the device id under device_id, and the id is
 * fixed at construction.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * Ends the sessions of this device.
 */
public class DeauthorizeDeviceRequest {

    @SerializedName("device_id")
    public final String deviceId;

    public DeauthorizeDeviceRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
