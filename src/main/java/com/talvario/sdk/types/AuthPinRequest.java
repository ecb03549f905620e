package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in with a PIN: the PIN plus one identifier of the account (email, account id, za id or
 * mobile number).
 */
public class AuthPinRequest {

    @SerializedName("auth_code")
    public String authCode;

    @SerializedName("email")
    public String email;

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("za_id")
    public String zaId;

    @SerializedName("mobile")
    public String mobile;

    public AuthPinRequest(String authCode) {
        this.authCode = authCode;
    }

    public AuthPinRequest withEmail(String email) {
        this.email = email;
        return this;
    }

    public AuthPinRequest withAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    @Override
    public String toString() {
        return "AuthPinRequest{email=" + email + ", accountId=" + accountId + ", zaId=" + zaId + ", mobile=" + mobile + "}";
    }
}
