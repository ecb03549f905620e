package com.talvario.sdk.types;

/**
 * States of the device's permissions as the SDK reports them.
 */
public class Device {

    public enum LocationPermissionState {
        ALWAYS,
        WHEN_IN_USE,
        PERMISSION_DENIED,
        SYSTEM_DISABLED
    }

    public enum ActivityRecognitionPermissionState {
        GRANTED,
        DENIED
    }

    public enum BluetoothPermissionState {
        GRANTED,
        DENIED
    }
}
