package com.talvario.sdk;

/**
 * What a Bluetooth scan looks for: the user's tags, or stolen-vehicle beacons (SVR).
 */
public enum BtScanType {
    TAG,
    SVR;

    /**
     * @return the type's name in work names and logs
     */
    public String getType() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
