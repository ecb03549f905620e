package com.talvario.sdk.types;

/**
 * Connection status of the Bluetooth tag, as posted to the host app's event bus.
 */
public class TagConnectionStatus {
}
