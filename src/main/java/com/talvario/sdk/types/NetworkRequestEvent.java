package com.talvario.sdk.types;

import okhttp3.Response;

/**
 * One completed request of the pass-through requester: what was asked, the answer's status, and
 * whether it came from the cache.
 */
public class NetworkRequestEvent {

    public final String uri;
    public final String method;
    public final int httpCode;
    public final boolean fromCache;
    public final long sentAtMillis;
    public final long receivedAtMillis;

    public NetworkRequestEvent(Response response, String uri) {
        this.uri = uri;
        this.method = response.request().method();
        this.httpCode = response.code();
        this.fromCache = response.networkResponse() == null;
        this.sentAtMillis = response.sentRequestAtMillis();
        this.receivedAtMillis = response.receivedResponseAtMillis();
    }

    @Override
    public String toString() {
        return "NetworkRequestEvent{" + method + " " + uri + " -> " + httpCode + (fromCache ? " (cache)" : "")
                + ", " + (receivedAtMillis - sentAtMillis) + " ms}";
    }
}
