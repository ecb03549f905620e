package com.talvario.sdk

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.talvario.sdk.bluetooth.BtScanVersion
import java.util.Locale

/**
 * Receives the results of the background scans (getBtScanPendingIntent): the platform sends the
 * scan's PendingIntent with the results, or an error code. Each result goes, as a BtScanRecord,
 * to the handler of the scan type's registrar: the tag controller or the stolen-vehicle handler.
 */
class BtScan8Receiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Results that arrive before SDK initialization are dropped: the next scan reports again.
        if (!Sdk.isInitialized()) {
            Log.w(TAG, "SDK is not initialized")
            return
        }
        val registrar = when (intent.action) {
            ACTION_TAG_CALLBACK -> BtScanBootstrapper.get().tagRegistrar
            ACTION_SVR_CALLBACK -> BtScanBootstrapper.get().svrRegistrar
            else -> {
                CLog.w(TAG, "Unhandled action: ${intent.action}")
                return
            }
        }
        val errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, 0)
        if (errorCode != 0) {
            CLog.e(TAG, "scan ${registrar.getScanType()} failed: $errorCode")
            return
        }
        @Suppress("DEPRECATION")
        val results: List<ScanResult> =
            intent.getParcelableArrayListExtra<ScanResult>(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT) ?: return
        CLog.v(TAG, "${results.size} ${registrar.getScanType()} results")
        results.forEach { result ->
            val record = BtScanRecord(
                result.device.address.lowercase(Locale.US),
                result.scanRecord?.bytes ?: ByteArray(0),
                result.rssi,
                BtScanVersion.BT8
            )
            registrar.callback.handler.handleTag(record)
        }
    }

    private companion object {
        const val TAG = "BtScan8Receiver"
        const val ACTION_TAG_CALLBACK = "com.talvario.btscan.action.ACTION_TAG_CALLBACK"
        const val ACTION_SVR_CALLBACK = "com.talvario.btscan.action.ACTION_SVR_CALLBACK"
    }
}
