package com.talvario.sdk.cms.types;

/**
 * The activity kinds activity recognition reports; UNMATCHED stands for any code not listed.
 */
public enum DetectedActivityType {
    IN_VEHICLE,
    ON_BICYCLE,
    ON_FOOT,
    STILL,
    UNKNOWN,
    TILTING,
    WALKING,
    RUNNING,
    UNMATCHED
}
