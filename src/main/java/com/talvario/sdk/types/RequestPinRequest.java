package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to send a sign-in PIN to the account with one of these identifiers.
 */
public class RequestPinRequest {

    @SerializedName("email")
    public String email;

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("za_id")
    public String zaId;

    @SerializedName("mobile")
    public String mobile;

    public static RequestPinRequest withEmail(String email) {
        RequestPinRequest request = new RequestPinRequest();
        request.email = email;
        return request;
    }

    @Override
    public String toString() {
        return "RequestPinRequest{email=" + email + ", accountId=" + accountId + ", zaId=" + zaId + ", mobile=" + mobile + "}";
    }
}
