package com.talvario.sdk;

/**
 * The stages of a tag connection, in order.
 */
enum TagConnectionState {
    DISCONNECTED,
    /** Waiting for the GATT connection. */
    CONNECTING,
    /** Waiting for the tag's services. */
    DISCOVERING,
    /** Authorizing and reading the tag's status. */
    INITIALIZING,
    CONNECTED,
    /** Closing, including the wait before another connection may start. */
    DISCONNECTING
}
