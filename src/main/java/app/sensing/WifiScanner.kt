package app.sensing

import android.net.wifi.ScanResult
import android.os.SystemClock
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiScan
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiScanListTuple

/** Reads the phone's Wi-Fi scan results and turns them into scan list tuples. */
class WifiScanner(private val wifiStatus: WifiStatusSource) {
    /** The scan results the engine may read, and the time they are read at. */
    val scanSource = ScanSource()

    inner class ScanSource {
        fun allows(maxAccessPoints: Int) = wifiStatus.hasWifiAccess(maxAccessPoints)

        fun results(): List<ScanResult>? = wifiStatus.getScanResults()

        fun timestamp(): Long = SystemClock.elapsedRealtime()
    }

    /**
     * Keeps the [maxAccessPoints] strongest access points, their names hashed, with their age at
     * [timestamp] and whether the phone is connected to them; the total counts every one.
     */
    internal fun buildTuple(results: List<ScanResult>, timestamp: Long, maxAccessPoints: Int): WifiScanListTuple {
        val connectedBssid = wifiStatus.getConnectionInfo()?.bssid
        val scans = results.sortedByDescending { it.level }.take(maxAccessPoints).map {
            WifiScan(
                wifiStatus.hashIdentifier(it.BSSID),
                wifiStatus.hashIdentifier(it.SSID),
                it.level,
                it.frequency,
                timestamp - it.timestamp / 1000,
                connectedBssid?.let { bssid -> bssid == it.BSSID },
            )
        }
        return WifiScanListTuple(scans, results.size)
    }
}
