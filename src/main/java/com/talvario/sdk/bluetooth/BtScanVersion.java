package com.talvario.sdk.bluetooth;

/**
 * Which kind of Bluetooth scan (or other source) reported a tag.
 */
public enum BtScanVersion {
    BT4,
    BT5,
    BT8,
    COMPANION_DEVICE,
    RESUMED,
    MOCK,
    TEST
}
