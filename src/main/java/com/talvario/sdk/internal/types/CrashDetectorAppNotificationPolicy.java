package com.talvario.sdk.internal.types;

/**
 * Which detected crashes the host app is told about: none, those the backend verified, or all.
 * The names are the configuration's values.
 */
public enum CrashDetectorAppNotificationPolicy {
    never,
    backend_verified_only,
    always
}
