package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Temporary AWS credentials the app server hands out, kept for the process once fetched.
 */
public class AwsTokens {

    private static AwsTokens current;

    @SerializedName("access_key_id")
    public String accessKeyId;

    @SerializedName("secret_access_key")
    public String secretAccessKey;

    @SerializedName("session_token")
    public String sessionToken;

    @SerializedName("expiration")
    public Date expiration;

    public static synchronized void set(AwsTokens tokens) {
        current = tokens;
    }

    /**
     * @return the last fetched tokens, or null
     */
    public static synchronized AwsTokens get() {
        return current;
    }

    @Override
    public String toString() {
        return "AwsTokens{accessKeyId=" + accessKeyId + ", expiration=" + expiration + "}";
    }
}
