package com.talvario.mobilesdk.core.api.auth.error

/**
 * No account matches the identifier (server error code 3).
 */
public class AccountNotFoundError : Exception("No account matches the identifier (server error code 3).")
