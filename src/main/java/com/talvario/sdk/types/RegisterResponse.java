package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * A successful registration: the new user's id, session and profile.
 */
public class RegisterResponse<T extends CoreProfile> extends AppServerResponse {

    @SerializedName("user_id")
    public String userID;

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("profile")
    public T profile;
}
