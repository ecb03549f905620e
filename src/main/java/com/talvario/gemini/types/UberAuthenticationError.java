package com.talvario.gemini.types;

/**
 * Why the sign-in page did not hand back a code: the OAuth "error" values the page redirects with
 * (RFC 6749 4.1.2.1), or no connection while it loaded.
 */
public enum UberAuthenticationError {
    ACCESS_DENIED,
    INVALID_REQUEST,
    UNAUTHORIZED_CLIENT,
    UNSUPPORTED_RESPONSE_TYPE,
    INVALID_SCOPE,
    SERVER_ERROR,
    TEMPORARILY_UNAVAILABLE,
    CONNECTIVITY_ISSUE,
    UNKNOWN;

    /** The error for the page's "error" value; UNKNOWN for a value not listed. */
    public static UberAuthenticationError fromString(String value) {
        for (UberAuthenticationError error : values()) {
            if (error.name().equalsIgnoreCase(value)) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
