package com.talvario.sdk.internal.types;

/**
 * Outcome of a request to the app server.
 */
public enum NetworkResultStatus {
    SUCCESS,
    /** the server answered 4xx */
    CLIENT_ERROR,
    /** no answer, or a 5xx */
    NETWORK_FAILURE,
    /** the request or the answer could not be handled on the device */
    LOCAL_FAILURE,
    /** no network to send the request on */
    NO_NETWORK
}
