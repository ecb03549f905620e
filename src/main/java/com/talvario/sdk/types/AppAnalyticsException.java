package com.talvario.sdk.types;

/**
 * An analytics event could not be recorded.
 */
public class AppAnalyticsException extends RuntimeException {

    public AppAnalyticsException(String message) {
        super(message);
    }

    public AppAnalyticsException(String message, Throwable cause) {
        super(message, cause);
    }
}
