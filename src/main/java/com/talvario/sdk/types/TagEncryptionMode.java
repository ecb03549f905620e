package com.talvario.sdk.types;

/**
 * Whether the connection to a tag must, may or must not be encrypted.
 */
public enum TagEncryptionMode {
    ALWAYS,
    OPTIONAL,
    NEVER
}
