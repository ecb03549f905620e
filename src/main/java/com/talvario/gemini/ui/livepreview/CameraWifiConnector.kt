/*
 * Joins the process to the dash camera's wifi access point using a stored SSID and WPA2
 * passphrase, and publishes progress as a PreviewConnectionState flow. connect() builds a
 * wifi-only network request without the internet capability and passes it to ConnectivityManager
 * together with the shared callback. That callback binds or unbinds the whole process to the
 * network and sets the state. connectRequested records that the callback is registered, so it is
 * unregistered once, either by disconnect() or when the link is lost.
 */
package com.talvario.gemini.ui.livepreview

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import com.talvario.gemini.ui.livepreview.credentials.CredentialStore
import com.talvario.sdk.CLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Handles connecting and disconnecting from the dash camera wifi.
 */
class CameraWifiConnector(
    private val connectivityManager: ConnectivityManager,
    private val wifiCredentialStorage: CredentialStore
) :
    LivePreviewConnection {
    /**
     * True from a successful requestNetwork until disconnect() or onLost, both of which unregister
     * the callback; onUnavailable leaves it set.
     */
    private var connectRequested: Boolean = false
    private val stateFlow = MutableStateFlow(PreviewConnectionState.NOT_CONNECTED)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            CLog.i(TAG, "Connected to camera wifi")
            // Binding makes later sockets opened anywhere in the process use the camera network,
            // even though that network offers no internet.
            connectivityManager.bindProcessToNetwork(network)
            stateFlow.value = PreviewConnectionState.CONNECTED
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            CLog.i(TAG, "Camera wifi connection lost")
            connectivityManager.bindProcessToNetwork(null)
            // Unregisters itself and clears connectRequested, so a later disconnect() is skipped
            // instead of unregistering the callback a second time.
            connectivityManager.unregisterNetworkCallback(this)
            connectRequested = false
            stateFlow.value = PreviewConnectionState.NOT_CONNECTED
        }

        override fun onUnavailable() {
            super.onUnavailable()
            CLog.i(TAG, "Camera wifi unavailable")
            stateFlow.value = PreviewConnectionState.UNAVAILABLE
        }
    }

    private fun hasCredentials(): Boolean {
        val credentials = wifiCredentialStorage.getCredentials()
        // Both values must be non-empty, so a stored SSID with a blank passphrase counts as no
        // credentials.
        return (credentials.ssid.isNotEmpty() && credentials.passphrase.isNotEmpty())
    }

    override fun connect() {
        try {
            CLog.i(TAG, "Connecting")
            stateFlow.value = PreviewConnectionState.CONNECTING
            if (hasCredentials()) {
                CLog.i(TAG, "Has wifi credentials")
                val credentials = wifiCredentialStorage.getCredentials()

                val specifier = WifiNetworkSpecifier.Builder()
                    .setSsid(credentials.ssid)
                    .setWpa2Passphrase(credentials.passphrase)
                    .build()

                val request: NetworkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build()

                // With the 30000 ms timeout, the platform calls onUnavailable if the camera
                // network is not found within 30 seconds.
                connectivityManager.requestNetwork(request, networkCallback, 30000)
                connectRequested = true
            } else {
                CLog.i(TAG, "No credentials")
                stateFlow.value = PreviewConnectionState.NO_CREDENTIALS
            }
        } catch (t: Throwable) {
            CLog.e(TAG, "Error connecting to camera wifi", t)
            stateFlow.value = PreviewConnectionState.UNAVAILABLE
        }
    }

    override fun disconnect() {
        CLog.i(TAG, "Disconnecting")
        // Without this check, unregistering a callback that was never registered, or was already
        // removed in onLost, would throw.
        if (connectRequested) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            connectivityManager.bindProcessToNetwork(null)
            stateFlow.value = PreviewConnectionState.NOT_CONNECTED
            connectRequested = false
            CLog.i(TAG, "Disconnected")
        } else {
            CLog.i(TAG, "Network not requested, disconnection skipped")
        }
    }

    override fun getStatus(): StateFlow<PreviewConnectionState> =
        stateFlow

    companion object {
        private const val TAG = "CameraWifiConnector"
    }
}
