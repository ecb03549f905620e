package com.talvario.sdk.internal.tag;

/**
 * How a sensed tag stands to the trip being recorded.
 */
public enum TagSensedTripStatus {
    /** No trip is being recorded. */
    NOT_RECORDING,
    /** A trip of this tag is being recorded. */
    RECORDING,
    /** A trip is being recorded, but not of this tag. */
    RECORDING_NOT_THIS_TAG
}
