package com.talvario.mobilesdk.core.api.auth.error

/**
 * The PIN is wrong (server error code 5).
 */
public class InvalidPinError : Exception("The PIN is wrong (server error code 5).")
