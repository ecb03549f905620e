package app.sensing

import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class WifiNetworkInfo(
    private val connectivityManager: ConnectivityManager,
    private val permissionChecker: StringFilter,
    private val wifiManager: WifiManager) : WifiStatusSource {

    /**
     * Returns null, rather than failing, when either permission is missing.
     */
    override fun getConnectionInfo(): WifiInfo? =
        if (permissionChecker.matches("android.permission.ACCESS_WIFI_STATE") &&
            permissionChecker.matches("android.permission.ACCESS_COARSE_LOCATION")
        ) wifiManager.connectionInfo else null

    override fun isConnectedToWifi(): Boolean {
        var connected = false
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            // Read a second time; true only if this read is also non-null and of wifi type.
            val currentNetworkInfo = connectivityManager.activeNetworkInfo
            if (currentNetworkInfo != null && currentNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                connected = true
            }
        }
        return connected
    }

    /**
     * False for a count of zero or less, whatever the permissions.
     */
    override fun hasWifiAccess(count: Int): Boolean =
        permissionChecker.matches("android.permission.ACCESS_WIFI_STATE") &&
            permissionChecker.matches("android.permission.ACCESS_COARSE_LOCATION") && count > 0

    /**
     * Returns the first 8 hex digits of the SHA-256 hash of [value] followed by "...",
     * "empty" for an empty value, or null for null.
     */
    override fun hashIdentifier(value: String?): String? {
        if (value == null) {
            return null
        }
        // The SHA-256 hex string is 64 characters and is cut to 8 plus "...", giving 11. "empty"
        // and "no_alg" are 8 or fewer, so they stay whole.
        var result = if (value.isEmpty()) {
            "empty"
        } else {
            try {
                val md = MessageDigest.getInstance("SHA-256")
                md.digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
            } catch (e: NoSuchAlgorithmException) {
                Logger.logError(this::class.java.simpleName, "hash error", emptyMap(), e)
                "no_alg"
            }
        }
        if (result.length > 8) {
            result = result.slice(0 until 8) + "..."
        }
        return result
    }

    /**
     * Unlike the connection info, scan results need fine rather than coarse location.
     */
    override fun getScanResults(): List<ScanResult>? =
        if (permissionChecker.matches("android.permission.ACCESS_WIFI_STATE") &&
            permissionChecker.matches("android.permission.ACCESS_FINE_LOCATION")
        ) wifiManager.scanResults else null

    /**
     * Null means the permission is missing, which is distinct from wifi being off.
     */
    override fun isWifiEnabled(): Boolean? =
        if (permissionChecker.matches("android.permission.ACCESS_WIFI_STATE")) wifiManager.isWifiEnabled else null
}
