package com.talvario.sdk.types;

/**
 * The server ended the device's sessions.
 */
public class DeauthorizeDeviceResponse extends AppServerResponse {
}
