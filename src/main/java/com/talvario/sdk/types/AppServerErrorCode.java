package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * Error codes the app server puts in the error_code field of a failed response. Gson reads a
 * constant from the number (error_code) or from its name (error_code_str).
 */
public enum AppServerErrorCode {
    @SerializedName("0") INTERNAL_ERROR(0),
    @SerializedName("1") BAD_REQUEST(1),
    @SerializedName("3") ACCOUNT_NOT_FOUND(3),
    @SerializedName("4") AUTH_CODE_EXPIRED(4),
    @SerializedName("5") WRONG_AUTH_CODE(5),
    @SerializedName("6") ALREADY_REGISTERED(6),
    @SerializedName("7") INVALID_REG_TOKEN(7),
    @SerializedName("10") NOT_AUTHORIZED(10);

    private final int key;

    AppServerErrorCode(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * @return the code with this number, or null for a number this SDK does not know
     */
    public static AppServerErrorCode fromKey(int key) {
        for (AppServerErrorCode code : values()) {
            if (code.key == key) {
                return code;
            }
        }
        return null;
    }
}
