package com.talvario.sdk.internal.tag;

/**
 * Why a sensed tag is connected to at once, after a delay, or not at all, judged by its vehicle.
 */
public enum VehicleDelayReason {
    /** The user is the primary driver of the tag's vehicle. */
    PRIMARY_DRIVER,
    /** The tag's vehicle is on the user's account, with another primary driver. */
    SECONDARY_DRIVER,
    /** The tag's vehicle is not on the user's account; connected after the not-on-policy delay. */
    TERTIARY_VEHICLE,
    /** The tag's vehicle is not on the user's account, and such tags are not connected. */
    NON_CONNECTABLE_VEHICLE,
    ACTIVE_TRIP,
    ACTIVE_TRIP_NOT_THIS_TAG,
    IN_WHITELIST,
    NOT_IN_WHITELIST,
    BEFORE_START_RECORDING_DATE,
    AFTER_EXPIRATION_DATE,
    /** The app may not run in the background, so no tag is connected for recording. */
    BACKGROUND_RESTRICTED
}
