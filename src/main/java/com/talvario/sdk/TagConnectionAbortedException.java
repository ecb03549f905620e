package com.talvario.sdk;

/**
 * The tag connection is being closed, so the step in progress stops.
 */
class TagConnectionAbortedException extends Exception {
    TagConnectionAbortedException(String message) {
        super(message);
    }
}
