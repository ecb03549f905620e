package com.talvario.mobilesdk.core.api.auth.error

/**
 * The PIN has expired (server error code 4).
 */
public class ExpiredPinError : Exception("The PIN has expired (server error code 4).")
