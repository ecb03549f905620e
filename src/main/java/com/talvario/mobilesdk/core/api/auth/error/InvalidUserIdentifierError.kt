package com.talvario.mobilesdk.core.api.auth.error

/**
 * The identifier is blank; no request was sent.
 */
public class InvalidUserIdentifierError : Exception("The identifier is blank; no request was sent.")
