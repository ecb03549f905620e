package com.talvario.sdk.internal.types;

/**
 * Why the Bluetooth scans are restarted.
 */
public enum BtScanRestart {
    CONFIG_CHANGE,
    BATTERY_CHARGING,
    COMPANION_DEVICE_MODE,
    START_TAG_CONNECTION,
    SCAN_RESULT
}
