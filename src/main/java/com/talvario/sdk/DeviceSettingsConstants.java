package com.talvario.sdk;

/**
 * Defaults of the device settings the SDK reports.
 */
final class DeviceSettingsConstants {
    /** Whether the phone has a gyroscope, until the sensors were looked at. */
    static final boolean PREF_HAS_GYROSCOPE_DEFAULT = true;

    private DeviceSettingsConstants() {
    }
}
