package com.talvario.mobilesdk.core.internal;

/**
 * Checks if the current device is connected to the internet.
 */
public interface ConnectivityChecker {

    /**
     * Returns true if connected.
     */
    public boolean isConnected();
}
