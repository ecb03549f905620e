package com.talvario.sdk.internal.tag;

/**
 * Why a tag is (or is not) connected to as a mule: only to carry its log to the server.
 */
public enum MuleDelayReason {
    /** Not a mule connection. */
    UNKNOWN,
    /** A mule connection, after the mule delay. */
    DELAY,
    /** A mule connection without delay, while the app is background restricted. */
    NO_DELAY_BG,
    /** A mule connection without delay. */
    NO_DELAY_STD
}
