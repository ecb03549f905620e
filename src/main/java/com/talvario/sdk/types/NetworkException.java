package com.talvario.sdk.types;

/**
 * A request to the server failed: the HTTP status it came back with, or -1 when no response
 * arrived at all.
 */
public class NetworkException extends Exception {

    public transient int httpCode;

    public NetworkException(int httpCode) {
        this.httpCode = httpCode;
    }

    @Override
    public String getMessage() {
        return "Network request failed, HTTP code " + httpCode;
    }
}
