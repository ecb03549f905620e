package com.talvario.sdk.types;

/**
 * Base of every app server response. The status and the raw body are filled in by the requester,
 * not read from the JSON.
 */
public class AppServerResponse {

    public transient int httpCode;

    public transient boolean isSuccess;

    public transient String rawBody;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{httpCode=" + httpCode + ", rawBody=" + rawBody + "}";
    }
}
