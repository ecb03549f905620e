package app.sensing

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo

/** The phone's Wi-Fi as the engine may read it, within the permissions it holds. */
interface WifiStatusSource {
    fun getConnectionInfo(): WifiInfo?

    fun isConnectedToWifi(): Boolean

    fun hasWifiAccess(count: Int): Boolean

    fun hashIdentifier(value: String?): String?

    fun getScanResults(): List<ScanResult>?

    fun isWifiEnabled(): Boolean?
}
