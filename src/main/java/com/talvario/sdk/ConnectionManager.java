/*
 * Answers questions about the device's network from ConnectivityManager capabilities, through a
 * lazily created process-wide instance bound to the application context. Each query asks the
 * system afresh through activeCapabilities(), which yields null when there is no connectivity
 * service or no active network; the active-network queries then answer false.
 */
package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Answers what network the device has now.
 */
@SuppressLint("StaticFieldLeak")
public class ConnectionManager {

    private static ConnectionManager instance;

    private final ConnectivityManager connectivityManager;

    ConnectionManager(Context context) {
        // May be null when the service is unavailable; every method checks before using it.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized ConnectionManager get(Context context) {
        if (instance == null) {
            // The application context is kept so the static instance does not hold an activity.
            instance = new ConnectionManager(context.getApplicationContext());
        }
        return instance;
    }

    private NetworkCapabilities activeCapabilities() {
        if (connectivityManager == null) {
            return null;
        }
        Network network = connectivityManager.getActiveNetwork();
        return network == null ? null : connectivityManager.getNetworkCapabilities(network);
    }

    /**
     * @return true when the active network reaches the internet
     */
    public boolean isNetworkAvailable() {
        NetworkCapabilities capabilities = activeCapabilities();
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * @return true when any network reaches the internet, the active one or another
     */
    public boolean isAnyNetworkAvailable() {
        // The active network is tried first; only when it lacks internet are the other networks
        // scanned, each judged by its own capabilities.
        if (isNetworkAvailable()) {
            return true;
        }
        if (connectivityManager == null) {
            return false;
        }
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoaming() {
        NetworkCapabilities capabilities = activeCapabilities();
        // Only a cellular active network that lacks NOT_ROAMING counts, so a non-cellular network
        // without that capability still reads false.
        return capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public boolean isWiFiConnected() {
        NetworkCapabilities capabilities = activeCapabilities();
        // Checks the active network's transport only, so a WiFi network that is up but not active
        // gives false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
