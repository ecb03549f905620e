package com.talvario.sdk.types;

/**
 * Where the phone stands on connecting to tags as companion devices.
 */
public enum CompanionDeviceStatus {
    /** The phone has no companion device support. */
    UnsupportedIncompatible,
    /** Supported, but the SDK's setting does not allow it. */
    SupportedNotPermitted,
    /** Supported and allowed, with no tag associated yet. */
    SupportedDisabled,
    /** Supported, allowed, and at least one tag associated. */
    SupportedEnabled
}
