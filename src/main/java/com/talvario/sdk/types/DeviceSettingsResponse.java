package com.talvario.sdk.types;

/**
 * The server's answer to update_device_settings; nothing of it is read.
 */
public class DeviceSettingsResponse {
}
