package com.talvario.sdk.types;

/**
 * State of the SDK's service, as posted to the host app's event bus.
 */
public class ServiceState {
}
