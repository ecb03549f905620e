/*
 * Classifies the current connection from the active network's transports and, for cellular data,
 * from the telephony data network type.
 */
package app.sensing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/**
 * The kind of network the phone is on, as the engine numbers it (NetworkTypeNames): 1 none,
 * 2 Wi-Fi, 3 to 6 a 2G to 5G cell network, 7 unknown.
 */
class NetworkTypeResolver(private val connectivity: ConnectivityManager, private val telephony: TelephonyManager) {
    @Suppress("MissingPermission")
    val networkType: Int
        get() {
            // No active network, or no capabilities for it, counts as none (1).
            val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return 1
            return when {
                // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular
                // transports gives 2.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellGeneration()
                else -> 7
            }
        }

    @Suppress("MissingPermission")
    private fun cellGeneration(): Int = when (telephony.dataNetworkType) {
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GSM -> 3
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
        // IWLAN counts as 5 along with LTE.
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> 5
        // NR gives 6; any type not listed, including an unknown one, falls to 7, the same value as
        // a transport that is neither Wi-Fi nor cellular.
        TelephonyManager.NETWORK_TYPE_NR -> 6
        else -> 7
    }
}
