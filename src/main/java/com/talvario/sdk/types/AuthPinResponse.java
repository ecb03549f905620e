/*
 * Gson fills in the sign-in reply's ids, its new-user flag and its profile. T lets a host app's
 * own CoreProfile subclass be read as the profile.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * A successful sign-in: the user id, the new session and the user's profile.
 */
public class AuthPinResponse<T extends CoreProfile> extends AppServerResponse {

    @SerializedName("user_id")
    public String userID;

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("new_user")
    public boolean newUser;

    @SerializedName("profile")
    public T profile;

    /**
     * Gson uses this empty constructor. The other constructor sets all four fields directly.
     */
    public AuthPinResponse() {
    }

    public AuthPinResponse(String userID, String sessionId, boolean newUser, T profile) {
        this.userID = userID;
        this.sessionId = sessionId;
        this.newUser = newUser;
        this.profile = profile;
    }
}
