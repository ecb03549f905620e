package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * A successful preregistration: the profile the account will have; no session is opened.
 */
public class PreregisterResponse<T extends CoreProfile> extends AppServerResponse {

    @SerializedName("profile")
    public T profile;
}
