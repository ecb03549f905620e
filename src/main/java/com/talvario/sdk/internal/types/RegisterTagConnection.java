package com.talvario.sdk.internal.types;

/**
 * A tag connection the server registered: what was sent and what it answered.
 */
public class RegisterTagConnection {
    private final TagConnectionRequest request;
    private final TagConnectionResponse response;

    public RegisterTagConnection(TagConnectionRequest request, TagConnectionResponse response) {
        this.request = request;
        this.response = response;
    }

    public TagConnectionRequest getRequest() {
        return request;
    }

    public TagConnectionResponse getResponse() {
        return response;
    }
}
