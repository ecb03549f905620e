/*
 * Holds the session id that replaces the refreshed one; Gson fills it from session_id, or the
 * constructor sets it directly.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * The session that replaces the refreshed one.
 */
public class RefreshSessionResponse extends AppServerResponse {

    @SerializedName("session_id")
    public String sessionId;

    public RefreshSessionResponse() {
    }

    public RefreshSessionResponse(String sessionId) {
        this.sessionId = sessionId;
    }
}
