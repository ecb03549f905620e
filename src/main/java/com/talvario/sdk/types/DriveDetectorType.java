package com.talvario.sdk.types;

/**
 * What starts and stops trips: the phone alone, a Bluetooth tag, or the host app (optionally with a tag).
 */
public enum DriveDetectorType {
    PHONE_ONLY,
    TAG,
    EXTERNAL_ONLY,
    EXTERNAL_WITH_TAG
}
