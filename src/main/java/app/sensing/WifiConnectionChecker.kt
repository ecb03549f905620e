/*
 * Reports WiFi available only when it is enabled and associated with a network, since networkId is
 * -1 otherwise.
 */
package app.sensing

import android.net.wifi.WifiManager

/**
 * Availability checker for WiFi connectivity.
 */
class WifiConnectionChecker(private val wifiManager: WifiManager) : Availability {


    override fun isAvailable(): Boolean
        {
            synchronized(this) {
                return wifiManager.isWifiEnabled && wifiManager.connectionInfo.networkId != -1
            }
        }
}
