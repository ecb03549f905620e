package com.talvario.sdk.types;

/**
 * Why a trip cannot be recorded now.
 */
public enum NonStartReasons {
    NOT_AUTHENTICATED,
    DRIVE_DETECTION_DISABLED,
    LOCATION_PERMISSION_MISSING,
    LOCATION_DISABLED,
    BACKGROUND_RESTRICTED
}
