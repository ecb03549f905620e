/*
 * Combines an error body that Gson reads (code, message, details) with the HTTP status kept by the
 * NetworkException base. errorInfo is transient, so JSON never fills it and only the full
 * constructor sets it. getMessage joins these values into one line.
 */
package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

/**
 * An error response of the app server: its body {error_code, error_message, error_details}
 * together with the HTTP status it came with.
 */
public class AppServerResponseException extends NetworkException {

    @SerializedName(value = "error_code", alternate = {"error_code_str"})
    public AppServerErrorCode errorCode;

    public transient AppServerErrorInfo errorInfo;

    @SerializedName("error_message")
    public String errorMessage;

    @SerializedName("error_details")
    public String errorDetails;

    /**
     * Gson uses this constructor, which passes 0 as the HTTP status.
     */
    public AppServerResponseException() {
        super(0);
    }

    public AppServerResponseException(int httpCode, AppServerErrorCode errorCode, AppServerErrorInfo errorInfo,
                                      String errorMessage, String errorDetails) {
        super(httpCode);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.errorMessage = errorMessage;
        this.errorDetails = errorDetails;
    }

    @Override
    public String getMessage() {
        // For example, NOT_AUTHORIZED with status 401, message "denied" and no details gives "App
        // server error NOT_AUTHORIZED (HTTP 401): denied". Details are appended after a space only
        // when they are non-null.
        return "App server error " + errorCode + " (HTTP " + httpCode + "): " + errorMessage
                + (errorDetails == null ? "" : " " + errorDetails);
    }
}
