package com.talvario.sdk.cms.types;

/**
 * A location service call that was not answered in time.
 */
public class CmtWaitException extends Exception {
    public CmtWaitException(String name, long delayMillis) {
        super(name + " not answered after " + delayMillis + " ms");
    }
}
