package com.talvario.sdk;

/**
 * What a Bluetooth scan looks for: the user's tags, or stolen-vehicle beacons (SVR).
 */
public enum BtScanType {
    TAG,
    SVR
}
